/*
 * Holds one flash-sale entry: link, picture address and picture, name, original and sale price,
 * product id and time.
 */
package com.zalrorix.biztwitter_package151.entity.channel.seckill;

import android.graphics.Bitmap;

/**
 * 秒杀条目
 */
public class SeckillItem {
	private String url;
	private String picUrl;
	private Bitmap bitmap;
	private String name;
	private String ori_price;
	/**
	 * seckillPrice and ori_price are independent strings; nothing here works out a saving from
	 * them.
	 */
	private String seckillPrice;
	/**
	 * Stored apart from url; neither one is built from the other.
	 */
	private String productID;
	/**
	 * Plain text, never parsed or compared against the clock here.
	 */
	private String time;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOri_price() {
		return ori_price;
	}

	public void setOri_price(String ori_price) {
		this.ori_price = ori_price;
	}

	public String getSeckillPrice() {
		return seckillPrice;
	}

	public void setSeckillPrice(String seckillPrice) {
		this.seckillPrice = seckillPrice;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
