/*
 * Holds one page of group-buy entries in reply order, with the reply's page flag text.
 */
package com.zalrorix.biztwitter_package151.entity.channel.groupbuy;

import java.util.Vector;

/**
 * 列表: 条目和翻页标志
 */
public class GroupBuyList {
	private Vector<GroupBuyItem> groupBuyItems = new Vector<GroupBuyItem>(3);
	private String pageFlag = "";

	public Vector<GroupBuyItem> getGroupBuyItems() {
		return groupBuyItems;
	}

	public String getPageFlag() {
		return pageFlag;
	}

	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}
}
