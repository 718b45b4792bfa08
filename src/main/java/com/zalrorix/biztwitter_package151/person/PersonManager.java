/*
 * Shows the personal page with two lists: received messages and coupons saved on the device. Both
 * are turned into rows keyed by FROM and shown through one SimpleAdapter helper, which also sets
 * the heading. The title bar buttons switch between the lists.
 */
package com.zalrorix.biztwitter_package151.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalrorix.biztwitter_package151.BizTwitter_package151;
import com.zalrorix.biztwitter_package151.R;
import com.zalrorix.biztwitter_package151.constant.Constants;
import com.zalrorix.biztwitter_package151.entity.channel.coupon.CouponItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dns.framework.message.contact.MessageInfo;

/**
 * 个人中心: 收到的消息 (打开即清除未读数) 和下载到本机的优惠券; LoadState 为 "DefaultMessageState" 时先显示消息
 */
public class PersonManager extends Activity {
	/**
	 * These keys are shared by row() and the SimpleAdapter, which maps them in order onto the view
	 * ids passed to show().
	 */
	private static final String[] FROM = { "text", "time" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person);
		findViewById(R.id.personBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.person_message).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMessages();
			}
		});
		findViewById(R.id.person_coupon).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showCoupons();
			}
		});
		// A missing extra yields null, so the screen opens on coupons unless the caller asks for
		// messages.
		if ("DefaultMessageState".equals(getIntent().getStringExtra("LoadState"))) {
			showMessages();
		} else {
			showCoupons();
		}
	}

	private void showMessages() {
		// This empties the in-memory list held on the main activity. The rows themselves are still
		// read from Constants.messageDBManager.
		BizTwitter_package151.messages.clear();
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (MessageInfo msg : Constants.messageDBManager.getMessages()) {
			rows.add(row(msg.getContent(), msg.getDatetime()));
		}
		show(R.string.my_message, rows, R.layout.person_message_item, new int[] { R.id.msg_content, R.id.msg_time });
	}

	private void showCoupons() {
		// The database is opened, copied into rows and closed before show() runs, so no cursor or
		// connection outlives this method.
		DatabaseCoupon databaseCoupon = new DatabaseCoupon(this);
		List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (CouponItem item : databaseCoupon.getCoupons()) {
			rows.add(row(item.getName(), item.getValidity()));
		}
		databaseCoupon.close();
		show(R.string.my_coupon, rows, R.layout.person_message_item, new int[] { R.id.msg_content, R.id.msg_time });
	}

	private HashMap<String, String> row(String text, String time) {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put(FROM[0], text);
		row.put(FROM[1], time);
		return row;
	}

	/**
	 * With no rows, the heading shows the nomessage string instead of the given title, for coupons
	 * as well as messages.
	 */
	private void show(int title, List<HashMap<String, String>> rows, int layout, int[] to) {
		((TextView) findViewById(R.id.person_text)).setText(rows.size() == 0 ? getString(R.string.nomessage)
				: getString(title));
		((ListView) findViewById(R.id.listview)).setAdapter(new SimpleAdapter(this, rows, layout, FROM, to));
	}
}
