/*
 * Creates the local SQLite database that holds downloaded coupons and the shopping cart.
 * DatabaseCoupon and DatabaseShopping open it through this helper and read their columns by
 * position.
 */
package com.zalrorix.biztwitter_package151.person;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: 下载的优惠券和购物车; 名称和版本由本类决定
 */
public class DataBaseManager extends SQLiteOpenHelper {
	private static final String DB_NAME = "biztwitter.db";
	private static final int DB_VERSION = 1;

	/**
	 * The name and version arguments are ignored, and DB_NAME and DB_VERSION are always used
	 * instead. That is why callers pass null and 0.
	 */
	public DataBaseManager(Context context, String name, CursorFactory factory, int version) {
		super(context, DB_NAME, factory, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order is a contract: DatabaseCoupon reads couponid at 1, name at 2, validity at
		// 3, picurl at 4 and weburl at 8, and DatabaseShopping reads indexes 1 to 5. Reordering
		// columns breaks those reads.
		db.execSQL("CREATE TABLE coupon (_id INTEGER PRIMARY KEY AUTOINCREMENT, couponid TEXT, name TEXT, "
				+ "validity TEXT, picurl TEXT, downloadedcount TEXT, detail TEXT, shopname TEXT, weburl TEXT)");
		db.execSQL("CREATE TABLE shopping (_id INTEGER PRIMARY KEY AUTOINCREMENT, shoppingitemid TEXT, name TEXT, "
				+ "count TEXT, price TEXT, picurl TEXT, type TEXT, deadtime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
