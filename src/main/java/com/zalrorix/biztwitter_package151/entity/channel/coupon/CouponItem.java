/*
 * Holds one coupon: id, two links, picture address and picture, name, validity, download count,
 * detail and shop name.
 */
package com.zalrorix.biztwitter_package151.entity.channel.coupon;

import android.graphics.Bitmap;

/**
 * 优惠券
 */
public class CouponItem {
	private String id;
	/**
	 * url and webUrl are separate fields; setting one leaves the other unchanged.
	 */
	private String url;
	private String picUrl;
	/**
	 * Null until setBitmap is called; picUrl holds the address the picture is loaded from.
	 */
	private Bitmap bitmap;
	private String name;
	private String validity;
	/**
	 * Kept as text, so "12" stays a string; nothing here counts or increments it.
	 */
	private String downLoadedCount;
	private String detail;
	/**
	 * All fields but the picture are strings set from outside, and none of them is checked or
	 * derived from another.
	 */
	private String shopName;
	private String webUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getDownLoadedCount() {
		return downLoadedCount;
	}

	public void setDownLoadedCount(String downLoadedCount) {
		this.downLoadedCount = downLoadedCount;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
