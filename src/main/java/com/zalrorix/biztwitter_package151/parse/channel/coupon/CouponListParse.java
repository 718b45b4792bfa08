/*
 * Fetches one page of coupons for mode 3.1 and maps each item map to a CouponItem. The items and
 * the page flag are collected in one CouponList, returned as the sole element of a Vector.
 */
package com.zalrorix.biztwitter_package151.parse.channel.coupon;

import com.zalrorix.biztwitter_package151.entity.channel.coupon.CouponItem;
import com.zalrorix.biztwitter_package151.entity.channel.coupon.CouponList;
import com.zalrorix.biztwitter_package151.parse.PageListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 优惠券列表 (mode 3.1)
 */
public class CouponListParse extends PageListParserA
{
	public CouponListParse(String page, String count, int screenWidth, int screenHeight)
	{
		super(page, count, screenWidth, screenHeight);
	}

	@Override
	public String getXML()
	{
		return pageRequest("3.1");
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		CouponList list = new CouponList();
		list.setPageFlag(top.get("page_flag"));
		for (HashMap<String, String> m : items)
		{
			CouponItem item = new CouponItem();
			// This parser fills only id, name, validity, pic and url. Detail, shop name and
			// downloaded count, which DatabaseCoupon.saveCoupon stores, are not set here.
			item.setId(m.get("id"));
			item.setName(m.get("name"));
			item.setValidity(m.get("validity"));
			item.setPicUrl(m.get("pic"));
			item.setUrl(m.get("url"));
			list.getCouponItems().add(item);
		}
		Vector vector = new Vector(1);
		vector.add(list);
		return vector;
	}
}
