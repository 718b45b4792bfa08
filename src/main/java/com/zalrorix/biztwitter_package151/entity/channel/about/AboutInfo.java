/*
 * Holds the About page data: a picture address, detail text, name, address, phone number and the
 * picture as a Bitmap.
 */
package com.zalrorix.biztwitter_package151.entity.channel.about;

import android.graphics.Bitmap;

/**
 * 关于我们
 */
public class AboutInfo {
	/**
	 * picUrl starts as an empty string while the other strings start null, so callers can call
	 * equals or length on it without a null check.
	 */
	private String picUrl = "";
	private String detail;
	private String name;
	private String address;
	private String tel;
	/**
	 * Null until setBitmap is called.
	 */
	private Bitmap bitmap;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
