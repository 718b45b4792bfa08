/*
 * Fetches one page of recommendations for mode 11.1. The title, content, pic and url of each item
 * are mapped into TrendsItems inside one TrendsList. RecommendView casts index 0 of the returned
 * Vector to TrendsList.
 */
package com.zalrorix.biztwitter_package151.parse.recommend;

import com.zalrorix.biztwitter_package151.entity.channel.trends.TrendsItem;
import com.zalrorix.biztwitter_package151.entity.channel.trends.TrendsList;
import com.zalrorix.biztwitter_package151.parse.PageListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 推荐列表 (mode 11.1), 条目同动态
 */
public class RecommendListParser extends PageListParserA
{
	public RecommendListParser(String page, String count, int screenWidth, int screenHeight)
	{
		super(page, count, screenWidth, screenHeight);
	}

	@Override
	public String getXML()
	{
		return pageRequest("11.1");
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
