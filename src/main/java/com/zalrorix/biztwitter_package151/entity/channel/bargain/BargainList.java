/*
 * Holds one page of special-offer entries in reply order, with the reply's page flag text.
 */
package com.zalrorix.biztwitter_package151.entity.channel.bargain;

import java.util.Vector;

/**
 * 列表: 条目和翻页标志
 */
public class BargainList {
	private Vector<BargainItem> bargainItems = new Vector<BargainItem>(3);
	private String pageFlag = "";

	public Vector<BargainItem> getBargainItems() {
		return bargainItems;
	}

	public String getPageFlag() {
		return pageFlag;
	}

	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}
}
