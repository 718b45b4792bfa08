/*
 * Holds one page of news entries in reply order, with the reply's page flag text.
 */
package com.zalrorix.biztwitter_package151.entity.channel.trends;

import java.util.Vector;

/**
 * 列表: 条目和翻页标志
 */
public class TrendsList {
	private Vector<TrendsItem> trendsItems = new Vector<TrendsItem>(3);
	private String pageFlag = "";

	public Vector<TrendsItem> getTrendsItems() {
		return trendsItems;
	}

	public String getPageFlag() {
		return pageFlag;
	}

	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}
}
