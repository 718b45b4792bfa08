/*
 * Holds one page of albums in reply order, with the reply's page flag text; AtlasListParser fills
 * it.
 */
package com.zalrorix.biztwitter_package151.entity.channel.atlas;

import java.util.Vector;

/**
 * 列表: 条目和翻页标志
 */
public class AtlasList {
	private Vector<AtlasItem> atlasItems = new Vector<AtlasItem>(3);
	private String pageFlag = "";

	public Vector<AtlasItem> getAtlasItems() {
		return atlasItems;
	}

	public String getPageFlag() {
		return pageFlag;
	}

	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}
}
