/*
 * Holds one album from a mode 8.1 reply: id, name, cover picture path, the picture as a Bitmap and
 * the ids of its photos.
 */
package com.zalrorix.biztwitter_package151.entity.channel.atlas;

import android.graphics.Bitmap;
import java.util.Vector;

/**
 * 相册
 */
public class AtlasItem {
	private String id;
	private String name;
	private String picPath = "";
	private Bitmap bitmap;
	/**
	 * AtlasListParser fills this by splitting the reply's comma-separated photo_ids text, so "5,9"
	 * gives the two ids 5 and 9 in that order.
	 */
	private Vector<String> photoIds = new Vector<String>(3);

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Vector<String> getPhotoIds() {
		return photoIds;
	}
}
