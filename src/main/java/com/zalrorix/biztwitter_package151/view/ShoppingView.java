/*
 * Shows the shopping cart from the local database. It takes a first batch of items, lists them,
 * and adds five more rows from the database each time the list is scrolled to its end. The total
 * price is summed over all stored rows.
 */
package com.zalrorix.biztwitter_package151.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.biztwitter_package151.BizTwitter_package151;
import com.zalrorix.biztwitter_package151.R;
import com.zalrorix.biztwitter_package151.entity.shopping.ShoppingItem;
import com.zalrorix.biztwitter_package151.person.DatabaseShopping;

import java.util.Vector;

/**
 * 购物车: 每次 5 条, 列表滚到末尾时再从数据库取后面的 5 条
 */
public class ShoppingView extends BaseView {
	/**
	 * Rows fetched from the database per scroll load.
	 */
	private static final int PAGE = 5;
	private BizTwitter_package151 activity;
	private Vector<ShoppingItem> items = new Vector<ShoppingItem>();
	private BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.shoppingitem, null);
			}
			ShoppingItem item = items.get(position);
			((TextView) convertView.findViewById(R.id.shopping_name)).setText(item.getName());
			((TextView) convertView.findViewById(R.id.shopping_count)).setText(activity
					.getString(R.string.shoppingcounttext) + item.getCount());
			((TextView) convertView.findViewById(R.id.shopping_price)).setText(activity
					.getString(R.string.shoppingpricetext) + item.getPrice() + activity.getString(R.string.shoppingpriceyuan));
			return convertView;
		}
	};

	public ShoppingView(BizTwitter_package151 activity) {
		this.activity = activity;
	}

	public BaseView loadShoppingView(Vector<ShoppingItem> vector) {
		// The passed Vector becomes the adapter's backing list; scroll loads append into this same
		// object.
		items = vector;
		// An empty cart shows the no-data layout with no list, scroll listener or total.
		if (items.size() == 0) {
			mainView = activity.getLayoutInflater().inflate(R.layout.shoppingnodata, null);
			return this;
		}
		final DatabaseShopping db = activity.getDatabaseShopping();
		// Row count is read once here; scroll loading stops when the list reaches this snapshot.
		final int rows = db.getShoppingDataBaseCount();
		mainView = activity.getLayoutInflater().inflate(R.layout.shopping, null);
		ListView list = (ListView) mainView.findViewById(R.id.shoppingList);
		list.setAdapter(adapter);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible and rows remain. With 12 rows and 5 items, it
				// loads from offset 5, then from offset 10, and then stops once the item count
				// reaches 12.
				if (firstVisibleItem + visibleItemCount >= totalItemCount && items.size() < rows) {
					items.addAll(db.getShoppingItemSrollData(items.size(), PAGE));
					adapter.notifyDataSetChanged();
				}
			}
		});
		double total = 0;
		// The total reads every row from offset 0, independent of paging; a price or count that
		// doesn't parse throws NumberFormatException.
		for (ShoppingItem item : db.getShoppingItemSrollData(0, rows)) {
			total += Double.parseDouble(item.getPrice()) * Integer.parseInt(item.getCount());
		}
		((TextView) mainView.findViewById(R.id.shoppingtotalprice)).setText(activity
				.getString(R.string.shoppingtotalprice) + Math.round(total * 100) / 100.0 + activity.getString(R.string.shoppingpriceyuan));
		return this;
	}
}
