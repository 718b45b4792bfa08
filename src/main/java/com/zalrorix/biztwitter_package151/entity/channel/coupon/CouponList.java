/*
 * Holds one page of coupons in reply order, with the reply's page flag text.
 */
package com.zalrorix.biztwitter_package151.entity.channel.coupon;

import java.util.Vector;

/**
 * 列表: 条目和翻页标志
 */
public class CouponList {
	private Vector<CouponItem> couponItems = new Vector<CouponItem>(3);
	private String pageFlag = "";

	public Vector<CouponItem> getCouponItems() {
		return couponItems;
	}

	public String getPageFlag() {
		return pageFlag;
	}

	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}
}
