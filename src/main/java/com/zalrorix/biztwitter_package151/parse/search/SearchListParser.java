/*
 * Runs a keyword search for mode 12.1, passing type, page and count. Each result map becomes an
 * AtlasItem when its "type" is "atlas", and a TrendsItem otherwise. The mixed results are returned
 * after the total and the page flag.
 */
package com.zalrorix.biztwitter_package151.parse.search;

import com.zalrorix.biztwitter_package151.entity.channel.atlas.AtlasItem;
import com.zalrorix.biztwitter_package151.entity.channel.trends.TrendsItem;
import com.zalrorix.biztwitter_package151.parse.ItemListParserA;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * 搜索 (mode 12.1): [总数, 翻页标志, 结果]; 相册结果为 AtlasItem, 其余为带地址的 TrendsItem
 */
public class SearchListParser extends ItemListParserA
{
	private String keyword;
	private String type;
	private int page;
	private int count;

	public SearchListParser(String keyword, String type, int page, int count)
	{
		this.keyword = keyword;
		this.type = type;
		this.page = page;
		this.count = count;
	}

	@Override
	public String getXML()
	{
		return request("12.1", "keyword", keyword, "type", type, "page", page, "count", count);
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		Vector results = new Vector(3);
		for (HashMap<String, String> m : items)
		{
			// The comparison is exact and null-tolerant. A result with no "type" key falls through
			// to the TrendsItem branch.
			if ("atlas".equals(m.get("type")))
			{
				AtlasItem atlas = new AtlasItem();
				atlas.setId(m.get("id"));
				atlas.setName(m.get("title"));
				atlas.setPicPath(m.get("pic"));
				// Atlas entries need a "photo_ids" value. For example "4,7,9" splits into three
				// ids, and String.split drops trailing empty parts, so "4,7," yields two.
				atlas.getPhotoIds().addAll(Arrays.asList(m.get("photo_ids").split(",")));
				results.add(atlas);
			} else
			{
				// This local named page hides the int field page inside this branch. Non-atlas
				// results get no picture, only title, content and url.
				TrendsItem page = new TrendsItem();
				page.setTitle(m.get("title"));
				page.setContent(m.get("content"));
				page.setUrl(m.get("url"));
				results.add(page);
			}
		}
		// The layout is [total, page_flag, results]. The total stays a string and is not converted
		// to a number.
		Vector vector = new Vector(3);
		vector.add(top.get("total"));
		vector.add(top.get("page_flag"));
		vector.add(results);
		return vector;
	}
}
