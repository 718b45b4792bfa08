/*
 * Asks the server to download the coupon with the given id. The top-level "result" value is
 * returned as the only element of a Vector, and the item maps are ignored.
 */
package com.zalrorix.biztwitter_package151.parse.channel.coupon;

import com.zalrorix.biztwitter_package151.parse.ItemListParserA;

import java.util.HashMap;
import java.util.Vector;

/**
 * 下载优惠券 (mode 3.2): 回复 yes 或服务器的说明
 */
public class DownLoadCouponParser extends ItemListParserA
{
	private String couponId;

	public DownLoadCouponParser(String couponId)
	{
		this.couponId = couponId;
	}

	@Override
	public String getXML()
	{
		return request("3.2", "coupon_id", couponId);
	}

	@Override
	protected Vector toVector(HashMap<String, String> top, Vector<HashMap<String, String>> items)
	{
		Vector vector = new Vector(1);
		vector.add(top.get("result"));
		return vector;
	}
}
