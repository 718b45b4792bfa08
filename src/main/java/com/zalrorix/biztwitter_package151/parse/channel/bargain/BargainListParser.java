/*
 * Fetches one page of bargain listings and turns the response into entities. getXML hands mode 5.1
 * to the base class's pageRequest. toVector copies the top-level page flag and every item map into
 * a single BargainList and returns that list as the only element of a Vector.
 */
package com.zalrorix.biztwitter_package151.parse.channel.bargain;

import com.zalrorix.biztwitter_package151.entity.channel.bargain.BargainItem;
import com.zalrorix.biztwitter_package151.entity.channel.bargain.BargainList;
import com.zalrorix.biztwitter_package151.parse.PageListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 特价列表 (mode 5.1)
 */
public class BargainListParser extends PageListParserA
{
	public BargainListParser(String page, String count, int screenWidth, int screenHeight)
	{
		super(page, count, screenWidth, screenHeight);
	}

	@Override
	public String getXML()
	{
		return pageRequest("5.1");
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		BargainList list = new BargainList();
		list.setPageFlag(top.get("page_flag"));
		for (HashMap<String, String> m : items)
		{
			BargainItem item = new BargainItem();
			item.setName(m.get("name"));
			item.setPicUrl(m.get("pic"));
			item.setUrl(m.get("url"));
			item.setPrice(m.get("price"));
			item.setDetail(m.get("detail"));
			// Keys are read exactly as the server spells them. A key missing from an item map
			// leaves that field null, because HashMap.get returns null for absent keys.
			item.setEnd_time(m.get("end_time"));
			item.setRemaining_time(m.get("remaining_time"));
			list.getBargainItems().add(item);
		}
		// Callers read the list at index 0. The page flag travels inside the list, not as a second
		// element as CommentListParse returns it.
		Vector vector = new Vector(1);
		vector.add(list);
		return vector;
	}
}
