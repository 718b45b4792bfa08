/*
 * Stores downloaded coupons in the local "coupon" table and reads them back as CouponItems. A
 * writable database is opened in the constructor and stays open until close() is called, so each
 * instance must be closed by its user, as PersonManager does.
 */
package com.zalrorix.biztwitter_package151.person;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zalrorix.biztwitter_package151.entity.channel.coupon.CouponItem;

import java.util.Vector;

/**
 * 下载到本机的优惠券
 */
public class DatabaseCoupon {
	private SQLiteDatabase db;

	public DatabaseCoupon(Context context) {
		// getWritableDatabase creates the tables through DataBaseManager.onCreate on first use.
		db = new DataBaseManager(context, null, null, 0).getWritableDatabase();
	}

	public void saveCoupon(CouponItem item) {
		ContentValues values = new ContentValues();
		values.put("couponid", item.getId());
		values.put("name", item.getName());
		values.put("validity", item.getValidity());
		values.put("picurl", item.getPicUrl());
		values.put("downloadedcount", item.getDownLoadedCount());
		values.put("detail", item.getDetail());
		values.put("shopname", item.getShopName());
		values.put("weburl", item.getWebUrl());
		// Each call adds a new row. Saving the same coupon twice stores a duplicate, because
		// couponid is not a key.
		db.insert("coupon", null, values);
	}

	/**
	 * queryNumEntries returns a long, which is narrowed to int here.
	 */
	public int getCouponDataBaseCount() {
		return (int) DatabaseUtils.queryNumEntries(db, "coupon");
	}

	/**
	 * @return 所有保存的优惠券, 先下载的在前
	 */
	public Vector<CouponItem> getCoupons() {
		Vector<CouponItem> coupons = new Vector<CouponItem>();
		Cursor c = db.query("coupon", null, null, null, null, null, "_id");
		while (c.moveToNext()) {
			CouponItem item = new CouponItem();
			// Indexes follow the CREATE TABLE order. Downloaded count, detail and shop name (5 to
			// 7) are not read back, so those fields stay unset on the returned items.
			item.setId(c.getString(1));
			item.setName(c.getString(2));
			item.setValidity(c.getString(3));
			item.setPicUrl(c.getString(4));
			item.setWebUrl(c.getString(8));
			coupons.add(item);
		}
		// The cursor is closed before returning, because callers only ever receive the copied
		// items.
		c.close();
		return coupons;
	}

	public void close() {
		db.close();
	}
}
