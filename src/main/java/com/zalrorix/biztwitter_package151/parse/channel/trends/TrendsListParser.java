/*
 * Fetches one page of a single trends section, chosen by sectionId, and maps each item map to a
 * TrendsItem. The items and the page flag go into one TrendsList, returned as the sole element of
 * a Vector.
 */
package com.zalrorix.biztwitter_package151.parse.channel.trends;

import com.zalrorix.biztwitter_package151.entity.channel.trends.TrendsItem;
import com.zalrorix.biztwitter_package151.entity.channel.trends.TrendsList;
import com.zalrorix.biztwitter_package151.parse.PageListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 某一动态栏目的列表 (mode 7.1)
 */
public class TrendsListParser extends PageListParserA
{
	/**
	 * Selects which section is listed. It is stored unchecked and handed to pageRequest as the
	 * extra "section_id" parameter next to the paging values.
	 */
	private String sectionId;

	public TrendsListParser(String page, String count, String sectionId, int screenWidth, int screenHeight)
	{
		super(page, count, screenWidth, screenHeight);
		this.sectionId = sectionId;
	}

	@Override
	public String getXML()
	{
		return pageRequest("7.1", "section_id", sectionId);
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		TrendsList list = new TrendsList();
		list.setPageFlag(top.get("page_flag"));
		for (HashMap<String, String> m : items)
		{
			TrendsItem item = new TrendsItem();
			item.setTitle(m.get("title"));
			item.setContent(m.get("content"));
			item.setPicUrl(m.get("pic"));
			item.setUrl(m.get("url"));
			list.getTrendsItems().add(item);
		}
		Vector vector = new Vector(1);
		vector.add(list);
		return vector;
	}
}
