/*
 * Holds one page of flash-sale entries in reply order, with the reply's page flag text.
 */
package com.zalrorix.biztwitter_package151.entity.channel.seckill;

import java.util.Vector;

/**
 * 列表: 条目和翻页标志
 */
public class SeckillList {
	private Vector<SeckillItem> seckillItems = new Vector<SeckillItem>(3);
	private String pageFlag = "";

	public Vector<SeckillItem> getSeckillItems() {
		return seckillItems;
	}

	public String getPageFlag() {
		return pageFlag;
	}

	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}
}
