/*
 * Holds one news entry: link, picture address and picture, title and content.
 */
package com.zalrorix.biztwitter_package151.entity.channel.trends;

import android.graphics.Bitmap;

/**
 * 动态条目
 */
public class TrendsItem {
	private String url;
	private String picUrl;
	/**
	 * Null until setBitmap is called; picUrl holds the address the picture is loaded from.
	 */
	private Bitmap bitmap;
	private String title;
	private String content;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
