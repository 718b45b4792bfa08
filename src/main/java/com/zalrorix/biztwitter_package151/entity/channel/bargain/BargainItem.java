/*
 * Holds one special-offer entry: link, picture address and picture, name, price, detail, end time
 * and remaining time.
 */
package com.zalrorix.biztwitter_package151.entity.channel.bargain;

import android.graphics.Bitmap;

/**
 * 特价条目
 */
public class BargainItem {
	private String url;
	private String picUrl;
	/**
	 * Null until setBitmap is called; picUrl holds the address the picture is loaded from.
	 */
	private Bitmap bitmap;
	private String name;
	/**
	 * Price and both times are plain text with no parsing or format check, so any arithmetic or
	 * comparison on them must parse the text first.
	 */
	private String price;
	private String detail;
	private String end_time;
	private String remaining_time;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getRemaining_time() {
		return remaining_time;
	}

	public void setRemaining_time(String remaining_time) {
		this.remaining_time = remaining_time;
	}
}
