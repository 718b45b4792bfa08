/*
 * Holds one shopping-cart line: id, name, count, price, picture address, type and deadline, all
 * kept as strings.
 */
package com.zalrorix.biztwitter_package151.entity.shopping;

/**
 * 购物车条目
 */
public class ShoppingItem {
	private String shoppingItemId;
	private String name;
	/**
	 * count and price are text; a total such as count 2 at price 3.5 giving 7 has to be worked out
	 * by the caller after parsing both.
	 */
	private String count;
	private String price;
	private String picUrl;
	private String type;
	private String deadTime;

	public String getShoppingItemId() {
		return shoppingItemId;
	}

	public void setShoppingItemId(String shoppingItemId) {
		this.shoppingItemId = shoppingItemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDeadTime() {
		return deadTime;
	}

	public void setDeadTime(String deadTime) {
		this.deadTime = deadTime;
	}
}
