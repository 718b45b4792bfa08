/*
 * Fetches one page of group-buy offers for mode 4.1 and maps each item map to a GroupBuyItem. The
 * items and the page flag are gathered in one GroupBuyList, returned as the sole element of a
 * Vector.
 */
package com.zalrorix.biztwitter_package151.parse.channel.groupbuy;

import com.zalrorix.biztwitter_package151.entity.channel.groupbuy.GroupBuyItem;
import com.zalrorix.biztwitter_package151.entity.channel.groupbuy.GroupBuyList;
import com.zalrorix.biztwitter_package151.parse.PageListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 团购列表 (mode 4.1)
 */
public class GroupBuyListParser extends PageListParserA
{
	public GroupBuyListParser(String page, String count, int screenWidth, int screenHeight)
	{
		super(page, count, screenWidth, screenHeight);
	}

	@Override
	public String getXML()
	{
		return pageRequest("4.1");
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		GroupBuyList list = new GroupBuyList();
		list.setPageFlag(top.get("page_flag"));
		for (HashMap<String, String> m : items)
		{
			GroupBuyItem item = new GroupBuyItem();
			item.setName(m.get("name"));
			item.setPicUrl(m.get("pic"));
			item.setUrl(m.get("url"));
			item.setGb_price(m.get("gb_price"));
			item.setOri_price(m.get("ori_price"));
			item.setDiscount(m.get("discount"));
			item.setSave(m.get("save"));
			// The response key is the lower-case "deadline", even though the setter is
			// setDeadLine. HashMap lookups are case sensitive, so the key must match the server's
			// spelling exactly.
			item.setDeadLine(m.get("deadline"));
			item.setRemainingTime(m.get("remaining_time"));
			list.getGroupBuyItems().add(item);
		}
		Vector vector = new Vector(1);
		vector.add(list);
		return vector;
	}
}
