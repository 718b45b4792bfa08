/*
 * Shows search results and lets the user open them. loadSearchView takes a reply vector holding
 * the total count at index 0, a page flag at index 1 and the result Vector at index 2. It inflates
 * either a no-data layout or a list with a count header and a "more" footer. Tapping an album row
 * sends a "getatlasinfo" request; its reply in backResultInterface hands the album to
 * AtlasInfoView_SearchResult through Constants and an Intent. Tapping any other row swaps the list
 * for a web page. "More" sends a "searchlist" request, and its reply appends to the same results
 * Vector and refreshes the adapter.
 */
package com.zalrorix.biztwitter_package151.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.biztwitter_package151.BizTwitter_package151;
import com.zalrorix.biztwitter_package151.R;
import com.zalrorix.biztwitter_package151.constant.Constants;
import com.zalrorix.biztwitter_package151.entity.channel.atlas.AtlasInfo;
import com.zalrorix.biztwitter_package151.entity.channel.atlas.AtlasItem;
import com.zalrorix.biztwitter_package151.entity.channel.trends.TrendsItem;
import com.zalrorix.biztwitter_package151.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package151.parse.channel.atlas.AtlasInfoParse;
import com.zalrorix.biztwitter_package151.parse.search.SearchListParser;

import java.util.Vector;

/**
 * 搜索结果: 总数、结果列表和 "更多"; 网页结果在本界面打开, 相册结果打开 AtlasInfoView_SearchResult;
 * 返回按钮回到搜索之前的界面
 */
public class SearchView extends BaseView implements NetWorkResultInterface {
	/**
	 * Number of rows asked for with each "more" request.
	 */
	private static final int PAGE_SIZE = 10;
	private BizTwitter_package151 activity;
	private String searchText = null;
	private String searchType = null;
	/**
	 * Screen that back returns to; loadSearchView never sets it to this view, so a repeated search
	 * from here still leaves to the earlier screen.
	 */
	private BaseView oldBaseView = null;
	/**
	 * Holds AtlasItem and TrendsItem objects side by side; the adapter and click listener cast
	 * every non-AtlasItem to TrendsItem.
	 */
	private Vector results = new Vector();
	/**
	 * Server flag read by showMoreButton; only "down" and "up/down" show the more button.
	 */
	private String pageFlag = "";
	/**
	 * Last page loaded: reset to 1 by loadSearchView and raised only when a "searchlist" reply
	 * succeeds, so a failed request leaves it unchanged.
	 */
	private int pageNum = 1;
	/**
	 * Album tapped last, kept so the "getatlasinfo" reply can read its id and photo ids.
	 */
	private AtlasItem atlasItem = null;
	private LinearLayout resultLayout = null;
	/**
	 * The list's container, the first child of resultLayout; null when there are no results.
	 * backClick compares its parent to null to tell whether a web page has replaced it.
	 */
	private View resultList = null;
	private View moreButton = null;

	/**
	 * getItem and getItemId return placeholders; the listeners read results by position instead.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return results.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.searchresult_listitem, null);
			}
			Object result = results.get(position);
			TextView type = (TextView) convertView.findViewById(R.id.showTypeView);
			TextView name = (TextView) convertView.findViewById(R.id.showNameView);
			// Album rows get a type label; every other row shows an empty type and the TrendsItem
			// title.
			if (result instanceof AtlasItem) {
				type.setText(R.string.searchResult_Atlas);
				name.setText(((AtlasItem) result).getName());
			} else {
				type.setText("");
				name.setText(((TrendsItem) result).getTitle());
			}
			return convertView;
		}
	};

	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object result = results.get(position);
			if (result instanceof AtlasItem) {
				atlasItem = (AtlasItem) result;
				// Requests the album's details starting from its first photo id, so an album with
				// an empty photo id list throws here. The reply comes back through
				// backResultInterface with style "getatlasinfo".
				activity.netWork("getatlasinfo", SearchView.this, new AtlasInfoParse(atlasItem.getId(), atlasItem
						.getPhotoIds().get(0), "", "", "5", activity.screenWidth, activity.screenHeight), true);
			} else {
				String url = ((TrendsItem) result).getUrl();
				// When logged in, the number and password are joined to the URL with "&".
				if (Constants.isLogin) {
					url = url + "&tel=" + Constants.mobileNum + "&pwd=" + Constants.password;
				}
				// Removing the list detaches resultList (its parent becomes null), which is the
				// signal backClick uses to restore it.
				resultLayout.removeAllViews();
				resultLayout.addView(new ViewInformation(activity).loadWebView(url));
			}
		}
	};

	private View.OnClickListener backClick = new View.OnClickListener() {
		public void onClick(View v) {
			// First back press from a web page puts the list back; otherwise, or when there were
			// no results, the background is reset before switching to the old view.
			if (resultList != null && resultList.getParent() == null) {
				resultLayout.removeAllViews();
				resultLayout.addView(resultList);
			} else {
				restoreStyle();
				activity.setView(oldBaseView);
				activity.backLastStatus();
			}
		}
	};

	private View.OnClickListener moreClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Asks for pageNum + 1; since pageNum is raised only in the reply, taps made before
			// the reply arrives ask for the same page.
			activity.netWork("searchlist", SearchView.this, new SearchListParser(searchText, searchType,
					pageNum + 1, PAGE_SIZE), true);
		}
	};

	public SearchView(BizTwitter_package151 activity) {
		this.activity = activity;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	/**
	 * Rebuilds the whole screen from a fresh search reply and returns this view for the activity
	 * to show.
	 */
	public BaseView loadSearchView(Vector vector, BaseView oldBaseView) {
		if (oldBaseView != this) {
			this.oldBaseView = oldBaseView;
		}
		// Later pages are appended into this same Vector object, so the adapter keeps reading from
		// it.
		results = (Vector) vector.get(2);
		pageFlag = (String) vector.get(1);
		pageNum = 1;
		// With no results, resultLayout and moreButton are left as they were and no list listeners
		// are set; back leaves the search at once.
		if (results.size() == 0) {
			mainView = activity.getLayoutInflater().inflate(R.layout.searchresultview_nodata, null);
			resultList = null;
		} else {
			mainView = activity.getLayoutInflater().inflate(R.layout.searchresultview, null);
			resultLayout = (LinearLayout) mainView.findViewById(R.id.searchResultLayout);
			resultList = resultLayout.getChildAt(0);
			((TextView) mainView.findViewById(R.id.searchCountText)).setText(activity
					.getString(R.string.searchResultText) + vector.get(0) + activity.getString(R.string.searchResultTiao));
			ListView listView = (ListView) mainView.findViewById(R.id.searchList);
			moreButton = activity.getLayoutInflater().inflate(R.layout.searchresult_morebutton, null);
			moreButton.findViewById(R.id.searchmorebutton).setOnClickListener(moreClick);
			// The footer is added as not selectable, so tapping it never reaches itemClick and
			// list positions stay equal to results indexes.
			listView.addFooterView(moreButton, null, false);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClick);
			showMoreButton();
		}
		mainView.findViewById(R.id.back).setOnClickListener(backClick);
		// Search background stays set until restoreStyle puts the normal one back.
		activity.getMainLayout().setBackgroundResource(R.drawable.searchbg);
		return this;
	}

	private void showMoreButton() {
		// For example "up/down" shows the button; "up" or an empty flag hides it.
		boolean more = "down".equals(pageFlag) || "up/down".equals(pageFlag);
		moreButton.findViewById(R.id.searchmorebutton).setVisibility(more ? View.VISIBLE : View.GONE);
	}

	/**
	 * 恢复搜索结果改变的主界面背景
	 */
	public void restoreStyle() {
		activity.getMainLayout().setBackgroundResource(R.drawable.backgroud);
	}

	/**
	 * Handles both request kinds; netWorkStyle picks the branch. A null or empty reply only shows
	 * the network-error dialog and changes no state.
	 */
	public void backResultInterface(Vector vector, String netWorkStyle) {
		activity.closeProgressDialog();
		if (vector == null || vector.size() == 0) {
			activity.showDialogMessage(activity.DIALOG_NETDATEERROR_MESSAGE);
		} else if ("searchlist".equals(netWorkStyle)) {
			// The page count, the appended rows and the new flag are all updated before the
			// adapter is told to redraw.
			pageNum++;
			results.addAll((Vector) vector.get(2));
			pageFlag = (String) vector.get(1);
			adapter.notifyDataSetChanged();
			showMoreButton();
		} else if ("getatlasinfo".equals(netWorkStyle)) {
			// Album details and a copy of the photo ids travel through static Constants fields;
			// the Intent carries the album id and the photo count.
			Constants.mAtlasInfo = (AtlasInfo) vector.get(0);
			Constants.savePhotoIds = new Vector(atlasItem.getPhotoIds());
			Intent intent = new Intent(activity, AtlasInfoView_SearchResult.class);
			intent.putExtra("atlasId", atlasItem.getId());
			intent.putExtra("photoSize", atlasItem.getPhotoIds().size());
			activity.startActivity(intent);
		}
	}
}
