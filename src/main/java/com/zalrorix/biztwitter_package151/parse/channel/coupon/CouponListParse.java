package com.zalrorix.biztwitter_package151.parse.channel.coupon;

import com.zalrorix.biztwitter_package151.entity.channel.coupon.CouponItem;
import com.zalrorix.biztwitter_package151.entity.channel.coupon.CouponList;
import com.zalrorix.biztwitter_package151.parse.ItemListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 优惠券列表 (mode 3.1)
 */
public class CouponListParse extends ItemListParserA
{
	private String page;
	private String count;
	private int screenWidth;
	private int screenHeight;

	public CouponListParse(String page, String count, int screenWidth, int screenHeight)
	{
		this.page = page;
		this.count = count;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	@Override
	public String getXML()
	{
		return request("3.1", "page", page, "count", count, "screenwidth", screenWidth, "screenheight", screenHeight);
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		CouponList list = new CouponList();
		list.setPageFlag(top.get("page_flag"));
		for (HashMap<String, String> m : items)
		{
			CouponItem item = new CouponItem();
			item.setId(m.get("id"));
			item.setName(m.get("name"));
			item.setValidity(m.get("validity"));
			item.setPicUrl(m.get("pic"));
			item.setUrl(m.get("url"));
			list.getCouponItems().add(item);
		}
		Vector vector = new Vector(1);
		vector.add(list);
		return vector;
	}
}
