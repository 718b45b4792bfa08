/*
 * Fetches one page of flash-sale items for mode 6.1 and maps each item map to a SeckillItem. The
 * items and the page flag are gathered in one SeckillList, returned as the sole element of a
 * Vector.
 */
package com.zalrorix.biztwitter_package151.parse.channel.seckill;

import com.zalrorix.biztwitter_package151.entity.channel.seckill.SeckillItem;
import com.zalrorix.biztwitter_package151.entity.channel.seckill.SeckillList;
import com.zalrorix.biztwitter_package151.parse.PageListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 秒杀列表 (mode 6.1)
 */
public class SeckillListParser extends PageListParserA
{
	public SeckillListParser(String page, String count, int screenWidth, int screenHeight)
	{
		super(page, count, screenWidth, screenHeight);
	}

	@Override
	public String getXML()
	{
		return pageRequest("6.1");
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		SeckillList list = new SeckillList();
		list.setPageFlag(top.get("page_flag"));
		for (HashMap<String, String> m : items)
		{
			SeckillItem item = new SeckillItem();
			item.setName(m.get("name"));
			item.setPicUrl(m.get("pic"));
			item.setUrl(m.get("url"));
			item.setOri_price(m.get("ori_price"));
			item.setSeckillPrice(m.get("seckill_price"));
			// Prices, product id and time are all copied as strings. Nothing is parsed here, so a
			// malformed value reaches the entity unchanged.
			item.setProductID(m.get("product_id"));
			item.setTime(m.get("time"));
			list.getSeckillItems().add(item);
		}
		Vector vector = new Vector(1);
		vector.add(list);
		return vector;
	}
}
