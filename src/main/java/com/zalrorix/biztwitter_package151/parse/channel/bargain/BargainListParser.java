package com.zalrorix.biztwitter_package151.parse.channel.bargain;

import com.zalrorix.biztwitter_package151.entity.channel.bargain.BargainItem;
import com.zalrorix.biztwitter_package151.entity.channel.bargain.BargainList;
import com.zalrorix.biztwitter_package151.parse.ItemListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 特价列表 (mode 5.1)
 */
public class BargainListParser extends ItemListParserA
{
	private String page;
	private String count;
	private int screenWidth;
	private int screenHeight;

	public BargainListParser(String page, String count, int screenWidth, int screenHeight)
	{
		this.page = page;
		this.count = count;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	@Override
	public String getXML()
	{
		return request("5.1", "page", page, "count", count, "screenwidth", screenWidth, "screenheight", screenHeight);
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
			item.setEnd_time(m.get("end_time"));
			item.setRemaining_time(m.get("remaining_time"));
			list.getBargainItems().add(item);
		}
		Vector vector = new Vector(1);
		vector.add(list);
		return vector;
	}
}
