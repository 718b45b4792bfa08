/*
 * Holds one group-buy entry: link, picture address and picture, name, group and original price,
 * discount, saving, deadline and remaining time.
 */
package com.zalrorix.biztwitter_package151.entity.channel.groupbuy;

import android.graphics.Bitmap;

/**
 * 团购条目
 */
public class GroupBuyItem {
	private String url;
	private String picUrl;
	private Bitmap bitmap;
	private String name;
	/**
	 * gb_price, ori_price, discount and save are four independent strings; nothing derives one
	 * from another, so setting ori_price to 100 and gb_price to 80 leaves save unchanged until
	 * setSave is called.
	 */
	private String gb_price;
	private String ori_price;
	private String discount;
	private String save;
	/**
	 * deadLine and remainingTime are also separate; neither is computed from the other or from the
	 * clock.
	 */
	private String deadLine;
	private String remainingTime;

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

	public String getGb_price() {
		return gb_price;
	}

	public void setGb_price(String gb_price) {
		this.gb_price = gb_price;
	}

	public String getOri_price() {
		return ori_price;
	}

	public void setOri_price(String ori_price) {
		this.ori_price = ori_price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getSave() {
		return save;
	}

	public void setSave(String save) {
		this.save = save;
	}

	public String getDeadLine() {
		return deadLine;
	}

	public void setDeadLine(String deadLine) {
		this.deadLine = deadLine;
	}

	public String getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}
}
