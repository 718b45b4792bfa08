/*
 * Stand-in for org.dns.framework, the maker's own library, which is not served: only the members
 * that the app calls, doing their work for real on this machine.
 */
package org.dns.framework.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

import org.dns.framework.message.contact.MessageInfo;

/**
 * The received messages, kept in SQLite.
 */
public class DatabaseManager extends SQLiteOpenHelper {
	public DatabaseManager(Context context) {
		super(context, "message.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, datetime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveMessage(MessageInfo msg) {
		ContentValues values = new ContentValues();
		values.put("content", msg.getContent());
		values.put("datetime", msg.getDatetime());
		getWritableDatabase().insert("message", null, values);
	}

	/**
	 * @return the saved messages, newest first
	 */
	public Vector<MessageInfo> getMessages() {
		Vector<MessageInfo> messages = new Vector<MessageInfo>();
		Cursor c = getReadableDatabase().query("message", null, null, null, null, null, "_id DESC");
		while (c.moveToNext()) {
			MessageInfo msg = new MessageInfo();
			msg.setContent(c.getString(1));
			msg.setDatetime(c.getString(2));
			messages.add(msg);
		}
		c.close();
		return messages;
	}
}
