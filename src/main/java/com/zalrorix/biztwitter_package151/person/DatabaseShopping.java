/*
 * Stores cart entries in the local "shopping" table and reads them back one window at a time. The
 * database opened in the constructor stays open until close() is called.
 */
package com.zalrorix.biztwitter_package151.person;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zalrorix.biztwitter_package151.entity.shopping.ShoppingItem;

import java.util.Vector;

/**
 * 购物车
 */
public class DatabaseShopping {
	private SQLiteDatabase db;

	public DatabaseShopping(Context context) {
		db = new DataBaseManager(context, null, null, 0).getWritableDatabase();
	}

	public void saveShopping(ShoppingItem item) {
		ContentValues values = new ContentValues();
		values.put("shoppingitemid", item.getShoppingItemId());
		values.put("name", item.getName());
		values.put("count", item.getCount());
		values.put("price", item.getPrice());
		values.put("picurl", item.getPicUrl());
		values.put("type", item.getType());
		values.put("deadtime", item.getDeadTime());
		// Each call inserts a new row, even when the same shoppingitemid is already present.
		db.insert("shopping", null, values);
	}

	public int getShoppingDataBaseCount() {
		return (int) DatabaseUtils.queryNumEntries(db, "shopping");
	}

	/**
	 * @return 从第 start 行起至多 count 行, 按加入的先后
	 */
	public Vector<ShoppingItem> getShoppingItemSrollData(int start, int count) {
		Vector<ShoppingItem> items = new Vector<ShoppingItem>();
		// Rows come in _id order with LIMIT count OFFSET start. For example, start 10 and count 5
		// return the 11th to 15th rows, and a start past the end returns an empty Vector.
		Cursor c = db.rawQuery("SELECT * FROM shopping ORDER BY _id LIMIT ? OFFSET ?",
				new String[] { String.valueOf(count), String.valueOf(start) });
		while (c.moveToNext()) {
			ShoppingItem item = new ShoppingItem();
			// Indexes follow the table definition. Type (6) and deadtime (7) are stored but not
			// read back here.
			item.setShoppingItemId(c.getString(1));
			item.setName(c.getString(2));
			item.setCount(c.getString(3));
			item.setPrice(c.getString(4));
			item.setPicUrl(c.getString(5));
			items.add(item);
		}
		c.close();
		return items;
	}

	public void close() {
		db.close();
	}
}
