/*
 * Shows the recommendation list and opens an item's web page inside the same area. vectorBack
 * works as a stack of shown views: the list is pushed first, each opened page is pushed on top,
 * and the back key pops one level. Thumbnails come from the FileManager cache or from
 * DownLoadImageTask, whose callback stores the bitmap on the item and refreshes the adapter.
 */
package com.zalrorix.biztwitter_package151.view;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.biztwitter_package151.BizTwitter_package151;
import com.zalrorix.biztwitter_package151.R;
import com.zalrorix.biztwitter_package151.constant.Constants;
import com.zalrorix.biztwitter_package151.entity.channel.trends.TrendsItem;
import com.zalrorix.biztwitter_package151.entity.channel.trends.TrendsList;
import com.zalrorix.biztwitter_package151.net.DownLoadImageBackInterface;
import com.zalrorix.biztwitter_package151.net.DownLoadImageTask;
import com.zalrorix.biztwitter_package151.picmanager.FileManager;

import java.util.Vector;

/**
 * 推荐: 推荐条目的列表, 点击条目在本界面打开其网页, 返回键回到列表
 */
public class RecommendView extends BaseView implements DownLoadImageBackInterface {
	private BizTwitter_package151 activity;
	private TrendsList mRecommendList = null;
	private LinearLayout linearLayout_text = null;
	/**
	 * Bottom entry is the list or the no-data view. Every setViewAddBack call pushes one more.
	 */
	private Vector<View> vectorBack = new Vector<View>(3);
	/**
	 * Holds the url of the open web page. It is cleared when going back to the list or reloading.
	 */
	private String URL = null;

	private BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			// mRecommendList must be set before the adapter is attached to a list, which
			// LoadRecommendView does in that order.
			return mRecommendList.getTrendsItems().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled, so every field is reset on each call. The image falls back to
			// the placeholder so a recycled row does not keep another item's picture.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.channel_trends_item, null);
			}
			TrendsItem item = mRecommendList.getTrendsItems().get(position);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.trends_img);
			if (item.getBitmap() != null) {
				imageView.setImageBitmap(item.getBitmap());
			} else {
				imageView.setImageResource(R.drawable.newsicon);
			}
			((TextView) convertView.findViewById(R.id.trends_title)).setText(item.getTitle());
			((TextView) convertView.findViewById(R.id.trends_content)).setText(item.getContent());
			return convertView;
		}
	};

	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// When logged in, the phone number and password are appended to the item url as
			// further query parameters, joined with "&".
			URL = mRecommendList.getTrendsItems().get(position).getUrl();
			if (Constants.isLogin) {
				URL = URL + "&tel=" + Constants.mobileNum + "&pwd=" + Constants.password;
			}
			setViewAddBack(new ViewInformation(activity).loadWebView(URL), null);
		}
	};

	public RecommendView(BizTwitter_package151 activity, String workStyle) {
		this.activity = activity;
	}

	public BaseView LoadRecommendView(Vector vector) {
		// The frame is inflated once. Every load after that reuses it and resets the back stack
		// and URL.
		if (mainView == null) {
			mainView = activity.getLayoutInflater().inflate(R.layout.recommend, null);
			linearLayout_text = (LinearLayout) mainView.findViewById(R.id.recommend_text);
		}
		mRecommendList = (TrendsList) vector.get(0);
		vectorBack.clear();
		URL = null;
		// An empty list pushes only the no-data view and starts no image loads.
		if (mRecommendList.getTrendsItems().size() == 0) {
			setViewAddBack(activity.getLayoutInflater().inflate(R.layout.nodata, null), null);
			return this;
		}
		View listLayout = activity.getLayoutInflater().inflate(R.layout.listview, null);
		ListView listView = (ListView) listLayout.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClick);
		setViewAddBack(listLayout, null);

		for (int i = 0; i < mRecommendList.getTrendsItems().size(); i++) {
			TrendsItem item = mRecommendList.getTrendsItems().get(i);
			FileManager fm = new FileManager();
			// A cache hit sets the bitmap at once. A miss starts a download tagged with position i
			// and the style "recommend", and DownImageBackInterface uses that tag to find the
			// item.
			if (fm.isFileExist(fm.getFileName(item.getPicUrl()))) {
				item.setBitmap(fm.loadFile(fm.getFileName(item.getPicUrl())));
			} else {
				DownLoadImageTask imageTask = new DownLoadImageTask();
				imageTask.setDownloadImageBackInterface(this, i, "recommend", activity);
				imageTask.execute(item.getPicUrl());
			}
		}
		return this;
	}

	public void DownImageBackInterface(int id, Bitmap bitmap, String stype, String picPath) {
		// The id is checked against the current list, which a newer load may have replaced with
		// fewer items. A null bitmap is ignored, so the placeholder stays.
		if (bitmap != null && id < mRecommendList.getTrendsItems().size()) {
			FileManager fm = new FileManager();
			// The file is named from the url the task reports, so a later load finds it through
			// the same getFileName result.
			fm.SaveFile(fm.getFileName(picPath), bitmap);
			mRecommendList.getTrendsItems().get(id).setBitmap(bitmap);
			adapter.notifyDataSetChanged();
		}
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getURL() {
		return URL;
	}

	public void backKeyProcess(KeyEvent event) {
		int size = vectorBack.size();
		// With more than one view, the top is popped and the one below is shown. For example,
		// [list, page] goes back to the list. With only the list left, back asks to exit.
		if (size > 1) {
			vectorBack.remove(size - 1);
			setViewNoAddBack(vectorBack.get(size - 2), null);
			URL = null;
		} else {
			activity.exitApp();
		}
	}

	private void setViewAddBack(View newview, View oldview) {
		// Pushes onto the back stack before showing, so backKeyProcess can return to the view
		// below.
		vectorBack.add(newview);
		setViewNoAddBack(newview, oldview);
	}

	public void setViewNoAddBack(View newview, View oldview) {
		// Only the newest view stays in the container. The back stack keeps the earlier ones so
		// they can be restored.
		linearLayout_text.removeAllViews();
		linearLayout_text.addView(newview);
	}
}
