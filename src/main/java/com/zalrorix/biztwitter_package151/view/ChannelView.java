/*
 * Builds and runs a tabbed channel screen: a horizontal Gallery of section labels sits above a
 * content area. The content area shows one of several things: a coupon, group-buy, bargain,
 * seckill or trends list; a photo-album grid with a viewer for each photo and a comment box; or an
 * about page. Tapping a label sends a network request named by a style string through the
 * activity, and backResultInterface gets the parsed Vector back under that same string, where it
 * either installs a fresh list or appends a further page and then starts loading images. Images
 * come from the local file cache when present, and otherwise from DownLoadImageTask, whose
 * callback DownImageBackInterface saves them and redraws the matching adapter by row position.
 * Content views go onto the vectorBack stack, which backView pops, and whichever label is drawn
 * white marks the active section for itemClick. loadChannelView must run before anything else,
 * because it inflates mainView and creates listView and the label views.
 */
package com.zalrorix.biztwitter_package151.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.biztwitter_package151.BizTwitter_package151;
import com.zalrorix.biztwitter_package151.R;
import com.zalrorix.biztwitter_package151.constant.Constants;
import com.zalrorix.biztwitter_package151.entity.channel.MainChannel;
import com.zalrorix.biztwitter_package151.entity.channel.SubChannel;
import com.zalrorix.biztwitter_package151.entity.channel.about.AboutInfo;
import com.zalrorix.biztwitter_package151.entity.channel.atlas.AtlasInfo;
import com.zalrorix.biztwitter_package151.entity.channel.atlas.AtlasItem;
import com.zalrorix.biztwitter_package151.entity.channel.atlas.AtlasList;
import com.zalrorix.biztwitter_package151.entity.channel.bargain.BargainItem;
import com.zalrorix.biztwitter_package151.entity.channel.bargain.BargainList;
import com.zalrorix.biztwitter_package151.entity.channel.coupon.CouponItem;
import com.zalrorix.biztwitter_package151.entity.channel.coupon.CouponList;
import com.zalrorix.biztwitter_package151.entity.channel.groupbuy.GroupBuyItem;
import com.zalrorix.biztwitter_package151.entity.channel.groupbuy.GroupBuyList;
import com.zalrorix.biztwitter_package151.entity.channel.seckill.SeckillItem;
import com.zalrorix.biztwitter_package151.entity.channel.seckill.SeckillList;
import com.zalrorix.biztwitter_package151.entity.channel.trends.TrendsItem;
import com.zalrorix.biztwitter_package151.entity.channel.trends.TrendsList;
import com.zalrorix.biztwitter_package151.entity.interaction.comment.Comment;
import com.zalrorix.biztwitter_package151.net.DownLoadImageBackInterface;
import com.zalrorix.biztwitter_package151.net.DownLoadImageTask;
import com.zalrorix.biztwitter_package151.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package151.parse.channel.about.AboutUsParser;
import com.zalrorix.biztwitter_package151.parse.channel.atlas.AtlasInfoParse;
import com.zalrorix.biztwitter_package151.parse.channel.atlas.AtlasListParser;
import com.zalrorix.biztwitter_package151.parse.channel.atlas.PhotoPostCommentParser;
import com.zalrorix.biztwitter_package151.parse.channel.bargain.BargainListParser;
import com.zalrorix.biztwitter_package151.parse.channel.coupon.CouponListParse;
import com.zalrorix.biztwitter_package151.parse.channel.groupbuy.GroupBuyListParser;
import com.zalrorix.biztwitter_package151.parse.channel.seckill.SeckillListParser;
import com.zalrorix.biztwitter_package151.parse.channel.trends.TrendsListParser;
import com.zalrorix.biztwitter_package151.picmanager.FileManager;

import java.util.Vector;

public class ChannelView extends BaseView implements NetWorkResultInterface,
		DownLoadImageBackInterface {

	private static final String TAG = "ChannelView";

	/**
	 * Logs at error level with TAG as prefix; message must not be null, because its toString is
	 * called.
	 */
	private void sysout(Object message) {
		Log.e(TAG, TAG + "--" + message.toString());
	}

	/**
	 * One adapter per list section, each created by its init method on first use and then reused,
	 * so reopening a section binds the same adapter object to listView again.
	 */
	private CouponListAdapter mCouponListAdapter = null;

	private GroupBuyListAdapter mGroupBuyListAdapter = null;

	private BargainListAdapter mBargainListAdapter = null;

	private TrendsListAdapter mTrendsListAdapter = null;

	private SeckillListAdapter mSeckillListAdapter = null;

	/**
	 * Data of each list section; a null value tells backResultInterface that the next response of
	 * that style is a first page to install, while a non-null value means it is a further page to
	 * append.
	 */
	private CouponList mCouponList = null; // 优惠券参数

	private GroupBuyList mGroupBuyList = null;

	private AtlasList mAtlasList = null;

	private BargainList mBargainList = null;

	private TrendsList mTrendsList = null;

	private SeckillList mSeckillList = null;

	/**
	 * Host area inside mainView; every page shown by setViewAddBack or setViewNoAddBack becomes
	 * its only child.
	 */
	private LinearLayout linearLayout_channeltext = null;

	/**
	 * Wrapper around listView, inflated once and shared by all five list sections, each of which
	 * only swaps the adapter.
	 */
	private LinearLayout linearLayout_listview = null;

	private ListView listView = null;

	/**
	 * Back stack of the views shown in linearLayout_channeltext; each init method clears it, so
	 * switching sections starts a new stack whose bottom is that section's page.
	 */
	private Vector<View> vectorBack = new Vector<View>(3);

	/**
	 * Labels of the single-instance sections, set in loadChannelView only when the channel has a
	 * sub-channel with the matching parent id and left null otherwise; a white label marks its
	 * section as active.
	 */
	private TextView tv_coupon = null;

	private TextView tv_bargain = null;

	private TextView tv_groupbuy = null;

	private TextView tv_atlas = null;

	private TextView tv_seckill = null;

	private TextView tv_about = null;

	/**
	 * Paging counters: each list adapter raises its own counter before asking for the next page,
	 * and sectionClick puts all of them back to 1.
	 */
	private int SeckillPageNum = 1;

	private int TrendsPageNum = 1;

	private int BargainPageNum = 1;

	private int GroupBuyPageNum = 1;

	private int CouponPageNum = 1;

	/**
	 * Sub-channel ids of the trends sections, in the same order as tv_trendsVector, so one index
	 * selects the matching entry in both.
	 */
	private Vector<String> sectionId = new Vector<String>(3);

	private Vector<TextView> tv_trendsVector = new Vector<TextView>(3);

	/**
	 * Fallback icon for trends rows whose picture has not loaded; it is cleared when back leaves
	 * the app.
	 */
	private Bitmap noNewsIcon = null;

	/**
	 * Steps the section Gallery one label left or right, then opens the section at the
	 * neighbouring index.
	 */
	private OnClickListener leftrightButton = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {

				// The position is read before the key event moves the Gallery, and the shift is
				// applied by hand to this copy.
				int ID = channel_section.getSelectedItemPosition();
				if (v.getTag().toString().equals("leftButton")) {
					channel_section.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
					ID--;
				} else if (v.getTag().toString().equals("rightButton")) {
					channel_section
							.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					ID++;
				}
				// Out-of-range results open nothing; for example, with 5 labels a right press at
				// position 4 gives 5 and fails the bound, and a left press at 0 gives -1.
				if (ID >= 0 && ID < channel_section.getAdapter().getCount()) {
					// The adapter returns the stored label itself, whose id carries the section
					// code that sectionClick dispatches on.
					sectionClick(channel_section.getAdapter().getView(ID, null,
							null));
				}
			}

		}

	};

	/**
	 * Horizontal strip of section labels served by channelSectionAdapter.
	 */
	private Gallery channel_section = null;

	private BizTwitter_package151 activity;

	/**
	 * Sub-channels of this channel; loadChannelView may append an about entry to their vector.
	 */
	private MainChannel mMainChannel;

	private ChannelSectionAdapter channelSectionAdapter = null;

	/**
	 * Section labels in display order; the strip's adapter returns these exact view objects.
	 */
	private Vector<TextView> channelViewAdapterVec = null;

	/**
	 * Style string of the payload given to loadChannelView; it chooses which section opens first.
	 */
	private String mStyle; // 标志

	private AboutInfo aboutInfo = null;

	/**
	 * Image view of the about page, kept so the about download callback can set the picture after
	 * the page is built.
	 */
	private ImageView imageView = null;

	/**
	 * Opens the dialer with the phone number stored as the tag of the tapped view.
	 */
	private OnClickListener clickCallTel = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				callTelAction(v.getTag().toString());
			}

		}
	};

	/**
	 * URL of the row last opened in a web view; backResultInterface sets it back to null on each
	 * non-empty response.
	 */
	private String URL = null;

	/**
	 * Row click handler shared by all list sections; the active list is found by checking which
	 * label is white, in the order coupon, group buy, bargain, seckill and trends.
	 */
	private OnItemClickListener itemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long arg3) {

			// The tapped row's URL is loaded into a web view from this helper and pushed onto the
			// back stack, so back returns to the list.
			ViewInformation vi = new ViewInformation(activity);
			if (tv_coupon != null
					&& tv_coupon.getCurrentTextColor() == Color.WHITE) {
				URL = mCouponList.getCouponItems().get(position).getUrl();
				if (Constants.isLogin) {
					if (!URL.contains("&pwd=")) {
						URL = URL + "&tel=" + Constants.mobileNum + "&pwd=" + Constants.password;
					} 
				}
				setViewAddBack(vi.loadWebView(URL), null);
			} else if (tv_groupbuy != null
					&& tv_groupbuy.getCurrentTextColor() == Color.WHITE) {
				URL = mGroupBuyList.getGroupBuyItems().get(position).getUrl();
				if (Constants.isLogin) {
					if (!URL.contains("&pwd=")) {
						URL = URL + "&tel=" + Constants.mobileNum + "&pwd=" + Constants.password;
					} 
				}
				setViewAddBack(vi.loadWebView(URL), null);
			} else if (tv_bargain != null
					&& tv_bargain.getCurrentTextColor() == Color.WHITE) {
				URL = mBargainList.getBargainItems().get(position).getUrl();
				if (Constants.isLogin) {
					if (!URL.contains("&pwd=")) {
						URL = URL + "&tel=" + Constants.mobileNum + "&pwd=" + Constants.password;
					} 
				}
				setViewAddBack(vi.loadWebView(URL), null);
			} else if (tv_seckill != null
					&& tv_seckill.getCurrentTextColor() == Color.WHITE) {
				URL = mSeckillList.getSeckillItems().get(position).getUrl();
				if (Constants.isLogin) {
					if (!URL.contains("&pwd=")) {
						URL = URL + "&tel=" + Constants.mobileNum + "&pwd=" + Constants.password;
					} 
				}
				setViewAddBack(vi.loadWebView(URL), null);
			} else if (tv_trendsVector.size() != 0
					&& tv_trendsVector.get(index).getCurrentTextColor() == Color.WHITE) {
				// Trends labels share one vector, and index points at the label of the trends
				// section chosen last.
				URL = mTrendsList.getTrendsItems().get(position).getUrl();
				if (Constants.isLogin) {
					if (!URL.contains("&pwd=")) {
						URL = URL + "&tel=" + Constants.mobileNum + "&pwd=" + Constants.password;
					} 
				}
				setViewAddBack(vi.loadWebView(URL), null);
			}

		}

	};

	/**
	 * Adapter of the album grid, created anew by each initAtlasList call.
	 */
	private BaseAdapter AtlasAdapter = null;

	private LinearLayout layout_AtlasView = null;

	private AtlasItem mAtlasItem = null;

	private AtlasInfo mAtlasInfo = null;

	/**
	 * True only when the album page flag is down, which adds a load-more cell after the last
	 * album.
	 */
	private boolean showMoreButton = false;

	/**
	 * Total number of albums requested; the load-more cell raises it and reloads the whole list
	 * from the start instead of fetching a next page.
	 */
	private int atlasCount = 10;

	/**
	 * Raises atlasCount by Constants.count and asks for the album list again with that larger
	 * count, and the response replaces mAtlasList completely; for example, if Constants.count
	 * parses to 10, the first press asks for 20 albums.
	 */
	private OnClickListener moreAtlas = new OnClickListener() {

		@Override
		public void onClick(View v) {
			atlasCount += Integer.valueOf(Constants.count);
			activity.netWork(
					"getatlaslist",
					ChannelView.this,
					new AtlasListParser("", atlasCount + "", "2",
							activity.screenWidth, activity.screenHeight), true);
		}

	};

	/**
	 * Opens a tapped album: it stores the album as mAtlasItem, requests the info of the photo id
	 * at mPhotoViewNum, and then marks the next info response as the first one so that it is
	 * pushed onto the back stack.
	 */
	private OnItemClickListener atlasClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			if (mAtlasList.getAtlasItems().size() != 0
					&& mAtlasList.getAtlasItems().get(arg2) != null) {
				mAtlasItem = mAtlasList.getAtlasItems().get(arg2);
				activity.netWork("getatlasinfo", ChannelView.this,
						new AtlasInfoParse(mAtlasItem.getId(),
								mAtlasItem.getPhotoIds().get(mPhotoViewNum),
								"", "", "5", activity.screenWidth,
								activity.screenHeight), true);
				mPhotoViewNum = 0;
				isFirstPhotoInfo = true;
			}
		}

	};

	/**
	 * Photo index used in the first info request of an album.
	 */
	private int mPhotoViewNum = 0;

	/**
	 * Photo viewer pager and its adapter; they are created on the first info response after a
	 * reset and dropped by restorePhoto.
	 */
	private Gallery photoGallery = null;

	private BaseAdapter photoAdapter = null;

	/**
	 * When true, the next info response pushes the viewer onto the back stack; later responses for
	 * the same album replace it in place.
	 */
	private boolean isFirstPhotoInfo = true;

	/**
	 * Index of the photo shown in the viewer, used for comment paging, for posting and for the
	 * page counter text.
	 */
	private int photoInfoPageNum = 0;

	/**
	 * Strip contents saved while the viewer layout hides them; a non-null value means the viewer
	 * layout is active.
	 */
	private LinearLayout savePhotoInfoSectionLayout = null;

	private View LinearLayout_PhotoInfo = null;

	/**
	 * Comment page of the shown photo, set back to 1 when the photo changes or when the last page
	 * has been reached.
	 */
	private int commentPageNum = 1;

	/**
	 * Asks for the next comment page of the current photo; initPhotoInfo then rebuilds the comment
	 * list with only that page.
	 */
	private OnClickListener moreCommentListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			commentPageNum++;
			String pageNum = String.valueOf(commentPageNum);
			activity.netWork("getatlasinfo", ChannelView.this,
					new AtlasInfoParse(mAtlasItem.getId(),
							mAtlasItem.getPhotoIds().get(photoInfoPageNum), "",
							pageNum, "5", activity.screenWidth,
							activity.screenHeight), true);
		}

	};

	/**
	 * Comment input and submit button, looked up again on each info response.
	 */
	private EditText et_content = null;

	private Button btn_submit = null;

	// 提交评论按钮
	private OnClickListener clickSubmitComment = new OnClickListener() {

		// Shows the login dialog when not logged in, rejects empty text with a prompt, and
		// otherwise posts the text as a comment on the photo at photoInfoPageNum.
		@Override
		public void onClick(View v) {
			if (!Constants.isLogin) {
				activity.showDialogMessage(activity.DIALOG_NOLOGIN_MESSAGE);
			} else {
				if (et_content != null) {
					String content = et_content.getText().toString();
					if ("".equals(content)) {
						activity.showDialogMessage(activity.DIALOG_PLEASEINPUTCOMMENT_MESSAGE);
					} else {
						activity.netWork("submitcomment", ChannelView.this, new PhotoPostCommentParser(
								mAtlasItem.getPhotoIds().get(photoInfoPageNum),
								content), true);
					}
				}
			}

		}

	};

	/**
	 * Waits 100 ms off the UI thread, then on the UI thread asks again for the first comment page
	 * of the current photo so a newly posted comment appears.
	 */
	private class updateComment extends AsyncTask<String, String, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			activity.netWork(
					"getatlasinfo",
					ChannelView.this,
					new AtlasInfoParse(mAtlasItem.getId(), mAtlasItem
							.getPhotoIds().get(photoInfoPageNum), "", "", "5",
							activity.screenWidth, activity.screenHeight), false);
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// An interruption only ends the wait early; the reload still runs afterwards.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return null;
		}

	}

	/**
	 * Runs when the viewer pager settles on a photo: it records the index, resets comment paging,
	 * cancels the pending request and loads that photo's info.
	 */
	private OnItemSelectedListener atlasInfoSelectListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			photoInfoPageNum = arg2;
			initMoreCommentStatement();
			activity.cancelNetWork(true);
			activity.netWork("getatlasinfo", ChannelView.this,
					new AtlasInfoParse(mAtlasItem.getId(), mAtlasItem
							.getPhotoIds().get(arg2), "", "", "5",
							activity.screenWidth, activity.screenHeight), false);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	/**
	 * Gallery taps pass the tapped label view to sectionClick.
	 */
	private OnItemClickListener sectionClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			sectionClick(arg1);

		}
	};

	/**
	 * Position in tv_trendsVector and sectionId of the active trends section.
	 */
	private int index = 0;

	/**
	 * Sub-channel id sent with trends page requests; it starts as the first trends section and is
	 * set to the tapped one later.
	 */
	private String trendsId = "";

	/**
	 * Label currently drawn white; changeColor turns it black when another label takes over.
	 */
	private TextView preTextView = null;

	/**
	 * 频道类构造函数
	 * 
	 * @param bizTwitterPackage
	 *            主界面
	 * @param style
	 *            标识
	 * @param mainChannel
	 *            某频道下的所有子频道
	 */
	public ChannelView(BizTwitter_package151 bizTwitterPackage, String style,
			MainChannel mainChannel) {
		// Only stores the arguments; all views are built later by loadChannelView.
		activity = bizTwitterPackage;
		mStyle = style;
		mMainChannel = mainChannel;
	}

	/**
	 * Maps the three handled screen widths to a Gallery item width: 240 gives 80, 320 gives 100,
	 * 480 gives 150, and any other width gives 0.
	 */
	private int width() {
		int GalleryWidth = 0;
		if (activity.screenWidth == 320) {
			GalleryWidth = 100;
		} else if (activity.screenWidth == 240)
		{
			GalleryWidth = 80;
		} else if (activity.screenWidth == 480)
		{
			GalleryWidth = 150;
		}

		return GalleryWidth;
	}

	/**
	 * 设置频道view
	 * 
	 * @param view
	 */
	public void setChannelMainView(View view) {
		// A non-null view makes loadChannelView return at once, while null makes its next call
		// build the whole screen again.
		mainView = view;
	}

	/**
	 * 加载频道页面
	 * 
	 * @param vector
	 * @return 当前频道对象
	 */
	public BaseView loadChannelView(Vector vector) {
		// Builds the screen on the first call only; any later call returns this without using the
		// vector.
		if (mainView == null) {
			channelViewAdapterVec = new Vector<TextView>();

			mainView = activity.getLayoutInflater().inflate(R.layout.channel,
					null);
			// Appends an about sub-channel with id 14 unless one exists, so building the same
			// MainChannel again adds it at most once.
			boolean isExistAbout = false;
			for (int i = 0; i < mMainChannel.getSubChannelVector().size(); i++) {
				if (mMainChannel.getSubChannelVector().get(i).getId()
						.equals("14")) {
					isExistAbout = true;
					break;
				}
			}
			if (!isExistAbout) {
				mMainChannel.getSubChannelVector().add(addAboutSection());
			}
			linearLayout_channeltext = (LinearLayout) mainView
					.findViewById(R.id.channel_text);

			linearLayout_listview = (LinearLayout) activity.getLayoutInflater()
					.inflate(R.layout.listview, null);

			listView = (ListView) linearLayout_listview
					.findViewById(R.id.listview);

			// Creates one label for each sub-channel whose parent id is one of the seven handled
			// codes; other sub-channels get no label. The label's view id is set to its parent id
			// so that sectionClick can dispatch on it.
			for (int i = 0; i < mMainChannel.getSubChannelVector().size(); i++) {
				TextView textView = new TextView(activity);
				SubChannel subChannel = mMainChannel
						.getSubChannelVector().get(i);
				if ("4".equals(subChannel.getParentId())
						|| "11".equals(subChannel.getParentId())
						|| "10".equals(subChannel.getParentId())
						|| "3".equals(subChannel.getParentId())
						|| "12".equals(subChannel.getParentId())
						|| "9".equals(subChannel.getParentId())
						|| "14".equals(subChannel.getParentId())) {
					textView.setTextSize(21);
					textView.setText(subChannel.getName());
					textView.setTextColor(Color.BLACK);
					// The cell is the measured text width plus 50 px; for example, text measuring
					// 84 px gets a 134 px cell.
					int fontWidth = (int) textView.getPaint().measureText(
							subChannel.getName(), 0,
							subChannel.getName().length());
					Gallery.LayoutParams lp = new Gallery.LayoutParams(
							fontWidth + 50, Gallery.LayoutParams.WRAP_CONTENT);
					textView.setLayoutParams(lp);

					// Each single-instance section keeps its label in a field; a second
					// sub-channel with the same parent id replaces the field, but both labels
					// remain in the strip.
					if ("4".equals(subChannel.getParentId())) {
						tv_coupon = textView;
						tv_coupon.setId(Integer.parseInt("4"));
						channelViewAdapterVec.add(tv_coupon);
					} else if ("11".equals(subChannel
							.getParentId())) {
						tv_groupbuy = textView;
						tv_groupbuy.setId(Integer.parseInt("11"));
						channelViewAdapterVec.add(tv_groupbuy);
					} else if ("10".equals(subChannel.getParentId())) {
						tv_atlas = textView;
						tv_atlas.setId(Integer.parseInt("10"));
						channelViewAdapterVec.add(tv_atlas);
					} else if ("3".equals(subChannel.getParentId())) {
						tv_bargain = textView;
						tv_bargain.setId(Integer.parseInt("3"));
						channelViewAdapterVec.add(tv_bargain);
					} else if ("12".equals(subChannel.getParentId())) {
						tv_seckill = textView;
						tv_seckill.setId(Integer.parseInt("12"));
						channelViewAdapterVec.add(tv_seckill);
					} else if ("9".equals(subChannel.getParentId())) {
						// Trends can have several sections, so each one keeps its sub-channel id
						// in sectionId and also as the label tag.
						sectionId.add(subChannel.getId());
						textView.setTag(subChannel.getId());
						textView.setId(Integer.parseInt("9"));
						channelViewAdapterVec.add(textView);
						tv_trendsVector.add(textView);
					} else if ("14".equals(subChannel.getParentId())) {
						tv_about = textView;
						tv_about.setId(Integer.parseInt("14"));
						channelViewAdapterVec.add(tv_about);
					}
				}
			}

			Button leftButton = (Button) mainView
					.findViewById(R.id.channel_leftbutton);
			leftButton.setTag("leftButton");
			leftButton.setOnClickListener(leftrightButton);

			channel_section = (Gallery) mainView
					.findViewById(R.id.channel_section);
			if (channelSectionAdapter == null) {
				channelSectionAdapter = new ChannelSectionAdapter();
			}
			channel_section.setAdapter(channelSectionAdapter);
			channel_section.setOnItemClickListener(sectionClickListener);

			Button rightButton = (Button) mainView
					.findViewById(R.id.channel_rightbutton);
			rightButton.setTag("rightButton");
			rightButton.setOnClickListener(leftrightButton);

			// The first payload, already fetched by the caller, fills the section matching mStyle,
			// and its first element must be that section's list type.
			if ("getcouponlist".equals(mStyle)) {
				mCouponList = (CouponList) vector.get(0);
				initCouponList();
				loadCouponItemImg();
			} else if ("getgroupbuylist".equals(mStyle)) {
				mGroupBuyList = (GroupBuyList) vector.get(0);
				initGroupBuyList();
				loadGroupBuyItemImg();
			} else if ("getatlaslist".equals(mStyle)) {
				mAtlasList = (AtlasList) vector.get(0);
				if (mAtlasList != null && mAtlasList.getAtlasItems().size() != 0) {
					mAtlasItem = mAtlasList.getAtlasItems().get(0);
				} else {
					mAtlasItem = new AtlasItem();
				}
				initAtlasList();
				DownLoadAtlasListImg();
			} else if ("getbargainlist".equals(mStyle)) {
				mBargainList = (BargainList) vector.get(0);
				initBargainList();
				loadBargainItemImg();
			} else if ("gettrendslist".equals(mStyle)) {
				mTrendsList = (TrendsList) vector.get(0);
				// The initial trends data belongs to the first trends section, so that section's
				// id becomes trendsId for paging.
				trendsId = sectionId.get(0);
				initTrendsList();
				loadTrendsItemImg();
			} else if ("getseckilllist".equals(mStyle)) {
				mSeckillList = (SeckillList) vector.get(0);
				initSeckillList();
				loadSeckillItemImg();
			}

			noNewsIcon = ((BitmapDrawable) activity.getResources().getDrawable(
					R.drawable.newsicon)).getBitmap();

			return this;
		}
		return this;

	}

	/**
	 * 显示“关于我们”页面
	 * 
	 * @param aboutInfo
	 *            公司信息实体
	 */
	private void displayAboutInfo(AboutInfo aboutInfo) {
		// Highlights the about label and fills the about layout with company fields after their
		// resource captions, then pushes the page onto the stack. The phone line carries the bare
		// number as its tag so that a tap dials it. The picture is set here only if it is already
		// loaded; otherwise the download callback sets it later through imageView.
		changeColor(tv_about, preTextView);

		View newview = activity.getLayoutInflater().inflate(
				R.layout.channel_about_us, null);

		imageView = (ImageView) newview.findViewById(R.id.about_img);

		TextView tv_intro = (TextView) newview
				.findViewById(R.id.about_introduction);
		String htmlIntro = activity.getString(R.string.company_introduction)
				+ aboutInfo.getDetail();
		tv_intro.setText(htmlIntro);

		TextView tv_company = (TextView) newview.findViewById(R.id.about_company);
		String htmlCom = activity.getString(R.string.company_name)
				+ aboutInfo.getName();
		tv_company.setText(htmlCom);

		TextView tv_tel = (TextView) newview.findViewById(R.id.about_telphone);
		String htmlTel = activity.getString(R.string.company_telphone)
				+ aboutInfo.getTel();
		tv_tel.setText(htmlTel);
		tv_tel.setTag(aboutInfo.getTel());
		tv_tel.setOnClickListener(clickCallTel);

		TextView tv_addr = (TextView) newview.findViewById(R.id.about_address);
		String htmlAddr = activity.getString(R.string.company_address)
				+ aboutInfo.getAddress();
		tv_addr.setText(htmlAddr);

		if (aboutInfo.getBitmap() != null) {
			imageView.setImageBitmap(aboutInfo.getBitmap());
		}

		setViewAddBack(newview, null);

	}

	/**
	 * 使用手机直接拨号
	 * 
	 * @param telNum
	 *            电话号码
	 */
	private void callTelAction(String telNum) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		Intent CallIntent = new Intent(Intent.ACTION_DIAL, Uri
				.parse("tel:" + telNum));
		CallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(CallIntent);
	}

	/**
	 * 获取“关于我们”的照片
	 */
	private void loadAboutImg() {
		// An empty picUrl means there is no picture or it is already loaded. A cached file is used
		// at once and picUrl is emptied; otherwise a download is started with position 0 and style
		// aboutinfo, which DownImageBackInterface handles.
		if (!"".equals(aboutInfo.getPicUrl())) {
			FileManager fm = new FileManager();
			String fileName = fm.getFileName(aboutInfo.getPicUrl());
			if (fm.isFileExist(fileName)) {
				aboutInfo.setBitmap(fm.loadFile(fileName));
				aboutInfo.setPicUrl("");
			} else {
				DownLoadImageTask imageTask = new DownLoadImageTask();
				imageTask.setDownloadImageBackInterface(this,
						Integer.parseInt("0"), "aboutinfo", activity);
				imageTask.execute(aboutInfo.getPicUrl());
			}
		}
	}

	/**
	 * 新增“关于我们”频道
	 * 
	 * @return 新的“关于我们”频道实体
	 */
	private SubChannel addAboutSection() {
		// Builds the local about sub-channel; its parent id 14 is what gives it a label and sends
		// its tap to the about request.
		SubChannel aboutSubChannel = new SubChannel();
		aboutSubChannel.setChannelId("2");
		aboutSubChannel.setId("14");
		aboutSubChannel.setName(activity.getString(R.string.aboutus));
		aboutSubChannel.setParentId("14");
		aboutSubChannel.setParentName(activity.getString(R.string.channel));
		return aboutSubChannel;
	}

	/**
	 * 初始化秒杀频道
	 */
	private void initSeckillList() {
		// Every list init follows the same steps: clear the back stack, highlight the label, show
		// a no-data view when the list is empty, and otherwise bind the adapter to listView and
		// push the list as the new bottom of the stack.
		vectorBack.clear();
		changeColor(tv_seckill, preTextView);
		if (mSeckillList == null
				|| mSeckillList.getSeckillItems().size() == 0) {
			View nullDataView = activity.getLayoutInflater().inflate(
					R.layout.nodata, null);
			// The no-data view is not pushed, so the stack stays empty and a back press exits the
			// app from here.
			setViewNoAddBack(nullDataView, null);
			return;
		}

		if (mSeckillListAdapter == null) {
			mSeckillListAdapter = new SeckillListAdapter();
		}

		listView.setAdapter(mSeckillListAdapter);

		listView.setOnItemClickListener(itemClick);

		setViewAddBack(linearLayout_listview, null);
	}

	/**
	 * Same flow for the trends section chosen by index.
	 */
	private void initTrendsList() {
		vectorBack.clear();
		changeColor(tv_trendsVector.get(index), preTextView);
		if (mTrendsList == null || mTrendsList.getTrendsItems().size() == 0) {
			View nullDataView = activity.getLayoutInflater().inflate(
					R.layout.nodata, null);
			setViewNoAddBack(nullDataView, null);
			return;
		}

		// An existing adapter is notified because the new list can differ in size from the one it
		// last drew.
		if (mTrendsListAdapter == null) {
			mTrendsListAdapter = new TrendsListAdapter();
		} else {
			mTrendsListAdapter.notifyDataSetChanged();
		}

		listView.setAdapter(mTrendsListAdapter);

		listView.setOnItemClickListener(itemClick);

		setViewAddBack(linearLayout_listview, null);
	}

	/**
	 * Sets or clears the last opened row URL; backResultInterface passes null.
	 */
	public void setURL(String URL) {
		this.URL = URL;
	}
	
	public String getURL() {
		return URL;
	}

	/**
	 * 初始化优惠频道
	 */
	private void initBargainList() {
		// Same flow as initSeckillList, for the bargain list.
		vectorBack.clear();
		changeColor(tv_bargain, preTextView);
		if (mBargainList == null
				|| mBargainList.getBargainItems().size() == 0) {
			View nullDataView = activity.getLayoutInflater().inflate(
					R.layout.nodata, null);
			setViewNoAddBack(nullDataView, null);
			return;
		}

		if (mBargainListAdapter == null) {
			mBargainListAdapter = new BargainListAdapter();
		}

		listView.setAdapter(mBargainListAdapter);

		listView.setOnItemClickListener(itemClick);

		setViewAddBack(linearLayout_listview, null);
	}

	/**
	 * The key event is not used; every back press goes through backView.
	 */
	public void backKeyProcess(KeyEvent event) {
		backView();
	}

	/**
	 * Drops the photo viewer so that the next album info response builds a fresh one, first
	 * cancelling the pager's pending full-size download.
	 */
	private void restorePhoto() {
		photoInfoPageNum = 0;
		LinearLayout_PhotoInfo = null;
		photoGallery = null;
		if (photoAdapter != null && photoAdapter instanceof PhotoGalleryAdapter) {
			((PhotoGalleryAdapter) photoAdapter).cancelDownImageTask();

		}

		photoAdapter = null;
	}

	/**
	 * With two or more stacked views, restores the section strip, shows the view below the top one
	 * and pops the top; with one view or none, it exits the app.
	 */
	private void backView() {
		final int size = vectorBack.size();

		if (size > 1) {
			// Viewer state is reset on every back step, even when the popped view is not the
			// viewer.
			restorePhoto();
			VisibleChannelSection();
			// For example, the stack [list, web view] has size 2, so index 0, the list, is shown
			// and index 1 is removed.
			View view = vectorBack.get(size - 2);

			linearLayout_channeltext.removeAllViews();
			linearLayout_channeltext.addView(view);

			vectorBack.remove(size - 1);

		} else if (size <= 1) {
			noNewsIcon = null;
			activity.exitApp();
		}

	}

	/**
	 * Pushes newview onto the back stack and shows it; oldview is not used.
	 */
	public void setViewAddBack(View newview, View oldview) {
		vectorBack.add(newview);

		linearLayout_channeltext.removeAllViews();
		linearLayout_channeltext.addView(newview);
	}

	/**
	 * Shows newview without touching the back stack; used for no-data views and for refreshing the
	 * viewer in place. oldview is not used.
	 */
	public void setViewNoAddBack(View newview, View oldview) {
		linearLayout_channeltext.removeAllViews();
		linearLayout_channeltext.addView(newview);
	}

	/**
	 * 初始化商圈相册频道
	 */
	private void initAtlasList() {
		// Starts like the list sections, then builds a fresh album grid with a new adapter each
		// time.
		vectorBack.clear();
		changeColor(tv_atlas, preTextView);
		if (mAtlasList == null || mAtlasList.getAtlasItems().size() == 0) {
			View nullDataView = activity.getLayoutInflater().inflate(
					R.layout.nodata, null);
			setViewNoAddBack(nullDataView, null);
			return;
		}

		// Because of the length check, only a four-letter flag spelling down in any case turns on
		// the load-more cell; up/down does not.
		final int flag = "down".length();
		if (mAtlasList.getPageFlag().length() == flag
				&& mAtlasList.getPageFlag().equalsIgnoreCase("down"))
			showMoreButton = true;
		else
			showMoreButton = false;

		layout_AtlasView = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.channel_atlas, null);

		AtlasAdapter = new AtlasGalleryAdapter(activity, showMoreButton);

		GridView gridView = (GridView) layout_AtlasView
				.findViewById(R.id.atlas_gridview);
		gridView.setAdapter(AtlasAdapter);
		gridView.setOnItemClickListener(atlasClickListener);

		setViewAddBack(layout_AtlasView, null);

	}

	/**
	 * 可见频道
	 */
	private void VisibleChannelSection() {
		// Undoes InvisibleChannelSection and runs only while saved strip contents exist: it
		// restores the background, sizes the middle area, adds the bottom bar back and puts the
		// saved strip back.
		if (savePhotoInfoSectionLayout != null) {
			LinearLayout mainLayout = (LinearLayout) activity.getMainLayout();
			mainLayout.setBackgroundResource(R.drawable.backgroud);
			LinearLayout middleView = (LinearLayout) mainLayout
					.findViewById(R.id.middleview);
			// The middle area gets the main height minus the title and bottom bars; for example,
			// 800 - (60 + 80) gives 660 px.
			final int height = activity.getMainLayout().getHeight()
					- (activity.getTitleLayout().getHeight() + activity
							.getBottomLayout().getHeight());
			middleView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, height));
			mainLayout.addView(activity.getBottomLayout());

			LinearLayout sectionLayout = (LinearLayout) mainView
					.findViewById(R.id.sectionLayout);
			sectionLayout.removeAllViews();
			sectionLayout.setBackgroundResource(R.drawable.label);
			sectionLayout.addView(savePhotoInfoSectionLayout);

			sectionLayout.invalidate();

			// Clearing this marks the viewer layout as gone, so a second call does nothing.
			savePhotoInfoSectionLayout = null;

			LinearLayout_PhotoInfo = null;
		}
	}

	/**
	 * 不可见频道
	 */
	private void InvisibleChannelSection() {
		// Switches to the viewer layout only once: it saves the strip's inner layout, replaces it
		// with a dark bar holding a back button, lets the middle area wrap its content and removes
		// the bottom bar. The null guard stops repeated info responses from saving the back bar
		// over the real strip.
		if (savePhotoInfoSectionLayout == null) {
			LinearLayout mainLayout = (LinearLayout) activity.getMainLayout();
			mainLayout.setBackgroundResource(R.drawable.photoinfobg);
			LinearLayout middleView = (LinearLayout) mainLayout
					.findViewById(R.id.middleview);
			middleView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			LinearLayout sectionLayout = (LinearLayout) mainView
					.findViewById(R.id.sectionLayout);
			savePhotoInfoSectionLayout = (LinearLayout) sectionLayout
					.findViewById(R.id.layout1);

			sectionLayout.removeAllViews();
			// 去图片（替换为色值）：
			sectionLayout.setBackgroundDrawable(null);
			sectionLayout.setBackgroundColor(0xff19181a);

			Button back = new Button(activity);
			back.setBackgroundResource(R.drawable.photoinfoback);
			back.setText(R.string.back);

			LinearLayout backLayout = new LinearLayout(activity);
			// The back button is sized from its background bitmap, and its row is 20 px taller
			// than the image.
			final int backImgWidth = ((BitmapDrawable) back.getBackground())
					.getBitmap().getWidth();
			int backImgHeight = ((BitmapDrawable) back.getBackground())
					.getBitmap().getHeight();
			backLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, backImgHeight + 20));

			// Swaps to the pressed image on touch down; on touch up it restores the image and goes
			// back. Returning true consumes every event, so the button's own click handling never
			// runs.
			back.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (v == null || !(v instanceof Button))
						return true;
					Button temp = (Button) v;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						temp.setBackgroundResource(R.drawable.photoinfobacked);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						temp.setBackgroundResource(R.drawable.photoinfoback);
						backView();
					}
					return true;
				}
			});
			LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(
					backImgWidth, backImgHeight);
			backParams.gravity = Gravity.CENTER_VERTICAL;
			backParams.leftMargin = 10;
			back.setLayoutParams(backParams);
			backLayout.addView(back);

			sectionLayout.addView(backLayout);

			mainLayout.removeView(activity.getBottomLayout());
		}
	}

	/**
	 * Viewer root, or null when no viewer exists.
	 */
	public View getLinearLayout_PhotoInfo() {
		return LinearLayout_PhotoInfo;
	}


	/**
	 * Shows one photo's info and comments. The viewer and its pager are built on the first
	 * response after a reset and only notified afterwards, so the pager keeps its position while
	 * the title, comments and counter are rewritten from the new AtlasInfo.
	 */
	private void initPhotoInfo(Vector vector) {
		
		mAtlasInfo = (AtlasInfo) vector.get(0);

		// Hides the section strip; this does nothing after the first response because the saved
		// layout is already set.
		InvisibleChannelSection();

		if (LinearLayout_PhotoInfo == null) {
			LinearLayout_PhotoInfo = activity.getLayoutInflater().inflate(
					R.layout.channel_atlas_view, null);

			photoGallery = (Gallery) LinearLayout_PhotoInfo
					.findViewById(R.id.photoview_gallery);
			photoAdapter = new PhotoGalleryAdapter(activity);
			photoGallery.setAdapter(photoAdapter);
			photoGallery.setOnItemSelectedListener(atlasInfoSelectListener);
		} else {
			if (photoAdapter != null) {
				photoAdapter.notifyDataSetChanged();
			}
		}

		TextView atlasInfoName = (TextView) LinearLayout_PhotoInfo
				.findViewById(R.id.photoview_title);
		atlasInfoName.setText(mAtlasInfo.getPhoto_content());

		LinearLayout commentList = (LinearLayout) LinearLayout_PhotoInfo
				.findViewById(R.id.photo_commentlist);
		// Comments are replaced, not appended, so each comment page is shown on its own.
		commentList.removeAllViews();

		Button btn_findMore = (Button) LinearLayout_PhotoInfo
				.findViewById(R.id.photo_find_more);

		int size = mAtlasInfo.getVectorComment().size();

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				View convertView = activity.getLayoutInflater().inflate(
						R.layout.channel_atlas_comment_item, null);
				Comment mItem = mAtlasInfo.getVectorComment().get(i);
				TextView nameText = (TextView) convertView
						.findViewById(R.id.comment_name);
				nameText.setText(mItem.getName());
				TextView timeText = (TextView) convertView
						.findViewById(R.id.comment_time);
				timeText.setText(mItem.getDate());
				TextView contentText = (TextView) convertView
						.findViewById(R.id.comment_content);
				contentText.setText(mItem.getDetail());

				commentList.addView(convertView);
			}

			// A flag of down or up/down means more comments exist; any other flag resets the
			// comment page so the next photo starts at 1.
			if ("down".equals(mAtlasInfo.getPage_Flag())
					|| "up/down"
							.equals(mAtlasInfo.getPage_Flag())) {
				btn_findMore.setVisibility(View.VISIBLE);
			} else {
				initMoreCommentStatement();
				btn_findMore.setVisibility(View.INVISIBLE);
			}
		} else {
			View convertView = activity.getLayoutInflater().inflate(
					R.layout.nodata, null);
			commentList.addView(convertView);

			btn_findMore.setVisibility(View.INVISIBLE);
		}

		// The listener is attached only while the button is visible, and once set it stays on that
		// view.
		if (btn_findMore.getVisibility() != View.INVISIBLE) {
			btn_findMore.setOnClickListener(moreCommentListener);
		}

		et_content = (EditText) LinearLayout_PhotoInfo
				.findViewById(R.id.photo_comment);
		btn_submit = (Button) LinearLayout_PhotoInfo
				.findViewById(R.id.photo_submit);
		btn_submit.setOnClickListener(clickSubmitComment);

		TextView page = (TextView) LinearLayout_PhotoInfo
				.findViewById(R.id.photoview_page);
		// The counter is 1-based; for example, the third of eight photos shows 3 / 8.
		page.setText((photoInfoPageNum + 1) + " / "
				+ mAtlasItem.getPhotoIds().size());

		// Only the first response of an album pushes onto the stack, so a single back press leaves
		// the viewer however many photos were browsed.
		if (isFirstPhotoInfo) {
			isFirstPhotoInfo = false;
			setViewAddBack(LinearLayout_PhotoInfo, null);
		} else {
			setViewNoAddBack(LinearLayout_PhotoInfo, null);
		}
	}

	/**
	 * Resets comment paging to the first page.
	 */
	private void initMoreCommentStatement() {
		commentPageNum = 1;
	}

	/**
	 * 频道点击事件
	 * 
	 * @param arg1
	 */
	private void sectionClick(View arg1) {
		// 重置分页参数
		SeckillPageNum = 1;
		TrendsPageNum = 1;
		BargainPageNum = 1;
		GroupBuyPageNum = 1;
		CouponPageNum = 1;
		// Dispatches on the label id set in loadChannelView. List branches null their data so the
		// response is installed as a fresh first page, and each branch then asks for the first
		// page of its section. The album and about branches keep their fields, because those
		// responses always replace them.
		if (arg1 != null) {
			if ("4".equals(Integer.toString(arg1
					.getId()))) { // 优惠券
				mCouponList = null;
				activity.netWork("getcouponlist", this,
						new CouponListParse("", Constants.count,
								activity.screenWidth, activity.screenHeight),
						true);

			} else if ("11".equals(Integer.toString(arg1
					.getId()))) { // 团购
				mGroupBuyList = null;
				activity.netWork("getgroupbuylist", this,
						new GroupBuyListParser("", Constants.count,
								activity.screenWidth, activity.screenHeight),
						true);

			} else if ("10".equals(Integer.toString(arg1.getId()))) { // 照片
				activity.netWork("getatlaslist", this,
						new AtlasListParser("", Constants.count, "2",
								activity.screenWidth, activity.screenHeight),
						true);

			} else if ("3".equals(Integer.toString(arg1.getId()))) { // 优惠
				mBargainList = null;
				activity.netWork("getbargainlist", this,
						new BargainListParser("", Constants.count,
								activity.screenWidth, activity.screenHeight),
						true);

			} else if ("12".equals(Integer.toString(arg1.getId()))) { // 秒杀
				mSeckillList = null;
				activity.netWork("getseckilllist", this,
						new SeckillListParser("", Constants.count,
								activity.screenWidth, activity.screenHeight),
						true);
			} else if ("14".equals(Integer.toString(arg1.getId()))) { // 关于我们
				activity.netWork("getaboutinfo", this,
						new AboutUsParser(activity.screenWidth,
								activity.screenHeight), true);

			} else if ("9".equals(Integer.toString(arg1.getId()))) { // 动态
				// Trends labels share id 9, so the tag decides which trends section was tapped,
				// and its position in sectionId becomes index. A tag not found in sectionId sends
				// no request.
				int tag = 0;
				for (int i = 0; i < sectionId.size(); i++) {
					tag = Integer.parseInt(arg1.getTag().toString());
					if (sectionId.get(i).equals("" + tag)) {
						mTrendsList = null;
						index = i;
						trendsId = String.valueOf(tag);
						activity.netWork("gettrendslist", this,
								new TrendsListParser("", Constants.count,
										Integer.toString(tag),
										activity.screenWidth,
										activity.screenHeight), true);
						return;
					}
				}
			}
		}
	}

	/**
	 * Paints newView white and the previous label black, then records newView as preTextView.
	 * Every caller passes preTextView as oldView, so choosing the same label again leaves it
	 * white.
	 */
	private void changeColor(TextView newView, TextView oldView) {
		if (preTextView == null) {
			if (newView != null) {
				newView.setTextColor(Color.WHITE);
			}
		} else {
			if (newView != preTextView) {
				newView.setTextColor(Color.WHITE);
			}
		}
		if (oldView != null) {
			if (oldView != newView) {
				oldView.setTextColor(Color.BLACK);
			}
		}
		preTextView = newView;
	}

	/**
	 * 初始化团购频道
	 */
	private void initGroupBuyList() {
		// Same flow as initSeckillList, for the group-buy list.
		vectorBack.clear();
		changeColor(tv_groupbuy, preTextView);
		if (mGroupBuyList == null
				|| mGroupBuyList.getGroupBuyItems().size() == 0) {
			View nullDataView = activity.getLayoutInflater().inflate(
					R.layout.nodata, null);
			setViewNoAddBack(nullDataView, null);
			return;
		}

		if (mGroupBuyListAdapter == null) {
			mGroupBuyListAdapter = new GroupBuyListAdapter();
		}

		listView.setAdapter(mGroupBuyListAdapter);

		listView.setOnItemClickListener(itemClick);

		setViewAddBack(linearLayout_listview, null);
	}

	/**
	 * 初始化优惠券频道
	 */
	private void initCouponList() {
		// Same flow as initSeckillList, for the coupon list.
		vectorBack.clear();
		changeColor(tv_coupon, preTextView);
		if (mCouponList == null || mCouponList.getCouponItems().size() == 0) {
			View nullDataView = activity.getLayoutInflater().inflate(
					R.layout.nodata, null);
			setViewNoAddBack(nullDataView, null);
			return;
		}

		if (mCouponListAdapter == null) {
			mCouponListAdapter = new CouponListAdapter();
		}

		listView.setAdapter(mCouponListAdapter);

		listView.setOnItemClickListener(itemClick);

		setViewAddBack(linearLayout_listview, null);
	}

	/**
	 * 获取照片频道图片
	 */
	private void DownLoadAtlasListImg() {

		// Walks the albums in order, using cached thumbnails at once and marking them done with an
		// empty path. At the first thumbnail missing from the cache it starts one download and
		// stops, and the callback continues the walk, so album thumbnails download one at a time.
		for (int i = 0; i < mAtlasList.getAtlasItems().size(); i++) {
			AtlasItem photolistitem = mAtlasList.getAtlasItems().get(i);
			String pic_path = photolistitem.getPicPath();
			if (!"".equals(pic_path)) {
				FileManager fm = new FileManager();
				String filename = fm.getFileName(pic_path);

				if (!fm.isFileExist(filename)) {
					DownLoadImageTask imageTask = new DownLoadImageTask();
					imageTask.setDownloadImageBackInterface(this, i, "atlas",
							activity);
					imageTask.execute(pic_path);
					break;
				} else {
					photolistitem.setBitmap(fm
							.loadFile(filename));
					photolistitem.setPicPath("");
				}
			}
		}
	}

	/**
	 * 获取优惠券图片
	 */
	private void loadCouponItemImg() {

		// Unlike the album list, this starts a download for every uncached picture at once, each
		// tagged with its row index for the callback. Cached pictures are applied at once and
		// their URL emptied, so later passes and the callback skip them.
		for (int i = 0; i < mCouponList.getCouponItems().size(); i++) {

			CouponItem item = mCouponList.getCouponItems().get(i);
			if (!"".equals(item.getPicUrl()) && item.getPicUrl() != null) {

				FileManager fm = new FileManager();
				String fileName = fm.getFileName(item.getPicUrl());
				if (fm.isFileExist(fileName)) {

					item.setBitmap(fm.loadFile(fileName));
					item.setPicUrl("");
					// The adapter exists here, since a non-empty list reaches this point only
					// after initCouponList has created it.
					mCouponListAdapter.notifyDataSetChanged();
				} else {
					DownLoadImageTask imageTask = new DownLoadImageTask();
					imageTask.setDownloadImageBackInterface(this, i,
							"couponlist", activity);
					imageTask.execute(item.getPicUrl());
				}

			}
		}
	}

	/**
	 * 获取团购图片
	 */
	private void loadGroupBuyItemImg() {
		// Same per-row loading as loadCouponItemImg, for group-buy pictures with style
		// groupbuylist.
		for (int i = 0; i < mGroupBuyList.getGroupBuyItems().size(); i++) {
			GroupBuyItem item = mGroupBuyList.getGroupBuyItems().get(i);
			if (!"".equals(item.getPicUrl()) && item.getPicUrl() != null) {

				FileManager fm = new FileManager();
				String fileName = fm.getFileName(item.getPicUrl());
				if (fm.isFileExist(fileName)) {
					item.setBitmap(fm.loadFile(fileName));
					item.setPicUrl("");
					mGroupBuyListAdapter.notifyDataSetChanged();
				} else {
					DownLoadImageTask imageTask = new DownLoadImageTask();
					imageTask.setDownloadImageBackInterface(this, i,
							"groupbuylist", activity);
					imageTask.execute(item.getPicUrl());
				}
			}
		}
	}

	/**
	 * 获取优惠图片
	 */
	private void loadBargainItemImg() {
		// Same per-row loading as loadCouponItemImg, for bargain pictures with style bargainlist.
		for (int i = 0; i < mBargainList.getBargainItems().size(); i++) {
			BargainItem item = mBargainList.getBargainItems()
					.get(i);
			if (!"".equals(item.getPicUrl()) && item.getPicUrl() != null) {
				FileManager fm = new FileManager();
				String fileName = fm.getFileName(item.getPicUrl());
				if (fm.isFileExist(fileName)) {
					item.setBitmap(fm.loadFile(fileName));
					item.setPicUrl("");
					mBargainListAdapter.notifyDataSetChanged();
				} else {
					DownLoadImageTask imageTask = new DownLoadImageTask();
					imageTask.setDownloadImageBackInterface(this, i,
							"bargainlist", activity);
					imageTask.execute(item.getPicUrl());
				}
			}
		}
	}

	/**
	 * 获取秒杀图片
	 */
	private void loadSeckillItemImg() {
		// Per-row loading for seckill pictures with style seckilllist, cache first, then download.
		for (int i = 0; i < mSeckillList.getSeckillItems().size(); i++) {
			SeckillItem item = mSeckillList.getSeckillItems()
					.get(i);
			if (!"".equals(item.getPicUrl()) && item.getPicUrl() != null) {
				FileManager fm = new FileManager();
				String fileName = fm.getFileName(item.getPicUrl());
				if (fm.isFileExist(fileName)) {
					item.setBitmap(fm.loadFile(fileName));
					mSeckillListAdapter.notifyDataSetChanged();
				} else {
					DownLoadImageTask imageTask = new DownLoadImageTask();
					imageTask.setDownloadImageBackInterface(this, i,
							"seckilllist", activity);
					imageTask.execute(item.getPicUrl());
				}
			}
		}
	}

	/**
	 * 获取动态图片
	 */
	private void loadTrendsItemImg() {
		// Same per-row loading as loadCouponItemImg, for trends pictures with style trendslist.
		for (int i = 0; i < mTrendsList.getTrendsItems().size(); i++) {
			TrendsItem item = mTrendsList.getTrendsItems().get(i);
			if (!"".equals(item.getPicUrl()) && item.getPicUrl() != null) {
				FileManager fm = new FileManager();
				String fileName = fm.getFileName(item.getPicUrl());
				if (fm.isFileExist(fileName)) {
					item.setBitmap(fm.loadFile(fileName));
					item.setPicUrl("");
					mTrendsListAdapter.notifyDataSetChanged();
				} else {
					DownLoadImageTask imageTask = new DownLoadImageTask();
					imageTask.setDownloadImageBackInterface(this, i,
							"trendslist", activity);
					imageTask.execute(item.getPicUrl());
				}
			}
		}
	}

	@Override
	public void backResultInterface(Vector vector, String netWorkStyle) {
		// An empty or null result shows the data error dialog and closes progress without changing
		// any state.
		if (vector == null || vector.size() == 0) {
			activity.showDialogMessage(activity.DIALOG_NETDATEERROR_MESSAGE);
			activity.closeProgressDialog();
			return;
		}

		setURL(null);
		
		// List styles share one rule: a null field means a section switch, so the payload is
		// installed through the init method; a non-null field means a further page, so its items
		// are appended and its page flag copied, which lets the last-row check ask for the page
		// after it.
		if ("getcouponlist".equals(netWorkStyle)) {
			if (mCouponList == null) {
				mCouponList = (CouponList) vector.get(0);
				initCouponList();
			} else {
				if (vector.get(0) != null) {
					Vector<CouponItem> v = ((CouponList) vector.get(0))
							.getCouponItems();
					mCouponList.getCouponItems().addAll(v);
					mCouponList.setPageFlag(((CouponList) vector.get(0)).getPageFlag());
					mCouponListAdapter.notifyDataSetChanged();
				}
			}

			loadCouponItemImg();
		} else if ("getgroupbuylist".equals(netWorkStyle)) {
			if (mGroupBuyList == null) {
				mGroupBuyList = (GroupBuyList) vector.get(0);
				initGroupBuyList();
			} else {
				Vector<GroupBuyItem> v = ((GroupBuyList) vector.get(0))
						.getGroupBuyItems();
				mGroupBuyList.getGroupBuyItems().addAll(v);
				mGroupBuyList.setPageFlag(((GroupBuyList) vector.get(0)).getPageFlag());
				mGroupBuyListAdapter.notifyDataSetChanged();
			}

			loadGroupBuyItemImg();
		} else if ("getatlaslist".equals(netWorkStyle)) {
			// Album responses always replace the list; the old item vector is emptied and a new
			// grid is built.
			if (mAtlasList != null) {
				if (mAtlasList.getAtlasItems() != null) {
					mAtlasList.getAtlasItems().clear();
				}
				mAtlasList = null;
			}

			mAtlasList = (AtlasList) vector.get(0);
			if (mAtlasList != null && mAtlasList.getAtlasItems().size() != 0) {
				mAtlasItem = mAtlasList.getAtlasItems().get(0);
			} else {
				mAtlasItem = new AtlasItem();
			}

			initAtlasList();
			DownLoadAtlasListImg();
		} else if ("getatlasinfo".equals(netWorkStyle)) {
			initPhotoInfo(vector);
		} else if ("getbargainlist".equals(netWorkStyle)) {
			if (mBargainList == null) {
				mBargainList = (BargainList) vector.get(0);
				initBargainList();
			} else {
				Vector<BargainItem> v = ((BargainList) vector.get(0))
						.getBargainItems();
				mBargainList.getBargainItems().addAll(v);
				mBargainList.setPageFlag(((BargainList) vector.get(0)).getPageFlag());
				mBargainListAdapter.notifyDataSetChanged();
			}

			loadBargainItemImg();
		} else if ("gettrendslist".equals(netWorkStyle)) {
			if (mTrendsList == null) {
				mTrendsList = (TrendsList) vector.get(0);
				initTrendsList();
			} else {
				Vector<TrendsItem> v = ((TrendsList) vector.get(0))
						.getTrendsItems();
				mTrendsList.getTrendsItems().addAll(v);
				mTrendsList.setPageFlag(((TrendsList) vector.get(0)).getPageFlag());
				mTrendsListAdapter.notifyDataSetChanged();
			}
			loadTrendsItemImg();
		} else if ("getseckilllist".equals(netWorkStyle)) {
			if (mSeckillList == null) {
				mSeckillList = (SeckillList) vector.get(0);
				initSeckillList();
			} else {
				Vector<SeckillItem> v = ((SeckillList) vector.get(0))
						.getSeckillItems();
				mSeckillList.getSeckillItems().addAll(v);
				mSeckillList.setPageFlag(((SeckillList) vector.get(0)).getPageFlag());
				mSeckillListAdapter.notifyDataSetChanged();
			}

			loadSeckillItemImg();
		} else if ("getaboutinfo".equals(netWorkStyle)) {
			// Image loading starts before the page is built, so a cached picture is already on
			// aboutInfo when displayAboutInfo reads it.
			aboutInfo = (AboutInfo) vector.get(0);
			loadAboutImg();
			displayAboutInfo(aboutInfo);
		} else if ("submitcomment".equals(netWorkStyle)) {
			// The first element of the reply is compared with yes, ignoring case; on success the
			// input is cleared and updateComment reloads the comments.
			if (vector.get(0).toString().equalsIgnoreCase("yes")) {
				if (et_content != null) {
					et_content.setText("");
				}
				new updateComment().execute("");
			} else {
				Toast.makeText(
						activity,
						activity.getResources().getString(R.string.publishfail),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Progress is closed for every style, including ones not matched above.
		activity.closeProgressDialog();
	}

	private Bitmap resizeImage(Bitmap bitmap, int toScaleWidth,
			int toScaleHeight) {
		Matrix matrix = new Matrix();

		// Scales by the smaller of the two ratios on both axes, so the result fits inside the
		// target box with its aspect kept; for example, 200x100 into 110x110 gives ratios 0.55 and
		// 1.1, so 0.55 is used and the result is 110x55.
		float scaleWidth = toScaleWidth / (float) bitmap.getWidth();
		float scaleHeight = toScaleHeight / (float) bitmap.getHeight();

		// 取较小的缩放比例
		if (!(scaleHeight > scaleWidth)) {
			scaleWidth = scaleHeight;
		}
		matrix.postScale(scaleWidth, scaleWidth);

		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
				.getHeight(), matrix, true);
	}

	/**
	 * List adapter over mCouponList; getItem and getItemId return placeholders because itemClick
	 * looks rows up by position.
	 */
	private class CouponListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (mCouponList != null && mCouponList.getCouponItems() != null) {
				return mCouponList.getCouponItems().size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.channel_coupon_item, null);
			}
			if (mCouponList == null || mCouponList.getCouponItems().size() == 0) {

			} else {
				CouponItem mCouponItem = mCouponList.getCouponItems().get(position);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.coupont_item_img);
				TextView nameView = (TextView) convertView
						.findViewById(R.id.coupon_item_name);
				TextView dateView = (TextView) convertView
						.findViewById(R.id.coupon_item_date);

				if (mCouponItem.getBitmap() != null) {
					imageView.setImageBitmap(mCouponItem.getBitmap());
				}

				nameView.setText(mCouponItem.getName());

				dateView.setText(mCouponItem.getValidity());

				// Drawing the last row while the flag allows more asks for the next page. The flag
				// is blanked first, so further draws of that row send nothing until the response
				// copies in a new flag; for example, with 10 rows and flag down, drawing row 9
				// asks for page 2.
				if (("down".equals(mCouponList.getPageFlag()) || "up/down"
						.equals(mCouponList.getPageFlag()))
						&& position == getCount() - 1) {
					CouponPageNum++;
					mCouponList.setPageFlag("");
					activity.netWork("getcouponlist",
							ChannelView.this, new CouponListParse(String
									.valueOf(CouponPageNum), Constants.count,
									activity.screenWidth,
									activity.screenHeight), true);
				}

			}
			return convertView;
		}

	}

	/**
	 * List adapter over mGroupBuyList, with the same placeholder item methods and last-row paging
	 * as the coupon adapter.
	 */
	private class GroupBuyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (mGroupBuyList != null && mGroupBuyList.getGroupBuyItems() != null) {
				return mGroupBuyList.getGroupBuyItems().size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.channel_groupbuy_item, null);
			}
			if (mGroupBuyList == null
					|| mGroupBuyList.getGroupBuyItems().size() == 0) {
			} else {
				GroupBuyItem mGroupBuyItem = mGroupBuyList.getGroupBuyItems().get(
						position);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.groupbuy_img);
				TextView nameView = (TextView) convertView
						.findViewById(R.id.groupbuy_name);
				TextView priceView = (TextView) convertView
						.findViewById(R.id.groupbuy_price);
				TextView contentView = (TextView) convertView
						.findViewById(R.id.gb_o_d_s);
				TextView deadLineView = (TextView) convertView
						.findViewById(R.id.groupbug_deadLine);
				TextView remainingTimeView = (TextView) convertView
						.findViewById(R.id.groupbuy_remainingTime);

				if (mGroupBuyItem.getBitmap() != null) {
					imageView.setImageBitmap(mGroupBuyItem.getBitmap());
				}

				nameView.setText(mGroupBuyItem.getName());

				// The text is rendered as HTML so that only the amount appears in red.
				String target = activity.getResources().getString(
						R.string.gb_price)
						+ "<font color=\"#FF0000\">"
						+ mGroupBuyItem.getGb_price()
						+ "</font>"
						+ activity.getResources().getString(R.string.yuan);
				priceView.setText(Html.fromHtml(target));

				contentView.setText(activity.getResources().getString(
						R.string.ori_price)
						+ mGroupBuyItem.getOri_price()
						+ activity.getResources().getString(R.string.yuan)
						+ " "
						+ activity.getResources().getString(R.string.discount)
						+ mGroupBuyItem.getDiscount()
						+ activity.getResources().getString(R.string.zhe)
						+ " "
						+ activity.getResources().getString(R.string.save)
						+ mGroupBuyItem.getSave()
						+ activity.getResources().getString(R.string.yuan));

				deadLineView.setText(activity.getResources().getString(
						R.string.end_time)
						+ mGroupBuyItem.getDeadLine());

				// remainingTime must be an integer string; a value of zero or less shows the
				// expired text.
				if (Integer.parseInt(mGroupBuyItem.getRemainingTime()) <= 0) {
					remainingTimeView
							.setText(activity.getString(R.string.dated));
				} else {
					remainingTimeView
							.setText(activity.getResources().getString(
									R.string.remaining)
									+ mGroupBuyItem.getRemainingTime()
									+ activity.getResources().getString(
											R.string.day));
				}

				// Same last-row paging as the coupon adapter, using GroupBuyPageNum.
				if (("down"
						.equals(mGroupBuyList.getPageFlag()) || "up/down"
						.equals(mGroupBuyList.getPageFlag()))
						&& position == getCount() - 1) {
					GroupBuyPageNum++;
					mGroupBuyList.setPageFlag("");
					activity.netWork("getgroupbuylist",
							ChannelView.this, new GroupBuyListParser(String
									.valueOf(GroupBuyPageNum), Constants.count,
									activity.screenWidth,
									activity.screenHeight), true);
				}
			}
			return convertView;
		}

	}

	/**
	 * Grid adapter over mAtlasList that adds one trailing load-more cell when showMoreButton is
	 * set.
	 */
	private class AtlasGalleryAdapter extends BaseAdapter {

		private int scaledSize = 0;

		private Bitmap defaultImg = null;

		private boolean showMoreButton;

		public AtlasGalleryAdapter(Context c, boolean showMoreButton) {
			mContext = c;
			this.showMoreButton = showMoreButton;
			defaultImg = ((BitmapDrawable) mContext.getResources().getDrawable(
					R.drawable.griditem_heard)).getBitmap();

			// scaledSize is 110 at widths 320 and 240 and 170 at 480x800 or 480x854; the default
			// image is resized only at width 480.
			if (activity.screenWidth == 320) {
				scaledSize = 110;
			} else if (activity.screenWidth == 240) {
				scaledSize = 110;
			} else if (activity.screenWidth == 480) {
				if (activity.screenHeight == 800) {
					scaledSize = 170;
				} else if (activity.screenHeight == 854) {
					scaledSize = 170;
				}
				defaultImg = resizeImage(defaultImg, scaledSize, scaledSize);
			}
		}

		public int getCount() {
			if (mAtlasList == null || mAtlasList.getAtlasItems() == null) {
				return 0;
			}
			// For example, 10 albums with the load-more cell give 11 cells, the last at position
			// 10.
			return showMoreButton ? mAtlasList.getAtlasItems().size() + 1 : mAtlasList.getAtlasItems().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a new cell every time instead of reusing convertView, and fits the thumbnail
		 * into a scaledSize square on every draw.
		 */
		private View imgList(View convertView, int position) {
			convertView = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.channel_atlas_griditem, null);
			ImageView img = (ImageView) convertView
					.findViewById(R.id.image_item);
			Bitmap bitmap = mAtlasList.getAtlasItems().get(position).getBitmap();
			if (bitmap == null) {
				img.setImageBitmap(defaultImg);
			} else {
				img.setImageBitmap(resizeImage(bitmap, scaledSize,
						scaledSize));
			}

			TextView text = (TextView) convertView.findViewById(R.id.text_item);
			text.setText(mAtlasList.getAtlasItems().get(position).getName());

			return convertView;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (showMoreButton) {
				// The cell just past the last album is the load-more cell, with its own click
				// listener.
				if (position == mAtlasList.getAtlasItems().size()) {
					view = activity.getLayoutInflater().inflate(
							R.layout.getmore, null);
					view.setOnClickListener(moreAtlas);
				} else {
					view = imgList(convertView, position);
				}
			} else {
				view = imgList(convertView, position);
			}

			return view;
		}

		private Context mContext;

	}

	// 商圈相册
	private class PhotoGalleryAdapter extends BaseAdapter {

		/**
		 * Pager adapter with one cell per photo id of mAtlasItem. Only the cell for the photo that
		 * mAtlasInfo describes gets a real image; the others show a placeholder until their info
		 * arrives.
		 */
		private Context mContext;

		/**
		 * At most one full-size download is kept; starting a new one cancels the previous one.
		 */
		private DownLoadImageTask imageTask = null;

		public PhotoGalleryAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			if (mAtlasItem == null || mAtlasItem.getPhotoIds() == null) {
				return 0;
			}
			return mAtlasItem.getPhotoIds().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Cancels and forgets the pending full-size download, if any.
		 */
		public void cancelDownImageTask() {
			if (imageTask != null) {
				imageTask.cancel(true);
				imageTask = null;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is made on every call, so convertView is not used.
			ImageView imgView = new ImageView(mContext);
			Gallery.LayoutParams glp = new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT);
			imgView.setLayoutParams(glp);
			
			imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imgView.setImageResource(R.drawable.photoviewpic);

			// 需要判断相册当中的图片是否需要重新下载
			if (mAtlasInfo != null
					&& mAtlasInfo.getPhoto_Id().equals(
							mAtlasItem.getPhotoIds().get(position))) {
				// A cached file is shown at once; otherwise a download is started for the photo
				// path.
				FileManager fm = new FileManager();
				String filename = fm.getFileName(mAtlasInfo.getPhoto_Path());
				if (fm.isFileExist(filename)) {
					Bitmap b = fm.loadFile(filename);
					imgView.setImageBitmap(b);
				} else {
					cancelDownImageTask();

					// The download position is the photo id parsed as an integer, which the
					// callback compares back with mAtlasInfo's id; a non-numeric id throws here.
					imageTask = new DownLoadImageTask();
					imageTask.setDownloadImageBackInterface(ChannelView.this,
							Integer.parseInt(mAtlasInfo.getPhoto_Id()),
							"atlasinfo", activity);
					imageTask.execute(mAtlasInfo.getPhoto_Path());
				}
			}

			return imgView;
		}

	}

	/**
	 * List adapter over mBargainList, with the same placeholder item methods and last-row paging
	 * as the coupon adapter.
	 */
	private class BargainListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (mBargainList != null && mBargainList.getBargainItems() != null) {
				return mBargainList.getBargainItems().size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A negative day count gives the expired text; any other count is wrapped in the residual
		 * and day strings, so 3 gives residual + 3 + day, and 0 does not count as expired here.
		 */
		private String getRemainingTimeString(String remaining_time) {
			String result = "";
			if (Integer.valueOf(remaining_time) < 0) {// 已过期
				result = activity.getResources().getString(R.string.over_time);
			} else {
				String residual = activity.getResources().getString(
						R.string.residual);
				String day = activity.getResources().getString(R.string.day);
				result = residual + remaining_time + day;
			}
			return result;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.channel_bargain_item, null);
			}
			if (mBargainList == null
					|| mBargainList.getBargainItems().size() == 0) {

			} else {
				BargainItem bItem = mBargainList.getBargainItems().get(position);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.bargain_img);
				TextView tv_name = (TextView) convertView
						.findViewById(R.id.bargain_name);
				TextView tv_price = (TextView) convertView
						.findViewById(R.id.bargain_price);
				TextView tv_detail = (TextView) convertView
						.findViewById(R.id.bargain_detail);
				TextView tv_remaining_time = (TextView) convertView
						.findViewById(R.id.bargin_remaining_time);
				TextView tv_end_time = (TextView) convertView
						.findViewById(R.id.endtime);

				if (bItem.getBitmap() != null) {
					imageView.setImageBitmap(bItem.getBitmap());
				}

				tv_name.setText(bItem.getName());
				tv_price.setText(bItem.getPrice());
				tv_detail.setText(bItem.getDetail());
				tv_end_time.setText(bItem.getEnd_time());
				tv_remaining_time.setText(getRemainingTimeString(bItem
						.getRemaining_time()));

				// Same last-row paging as the coupon adapter, using BargainPageNum.
				if (("down"
						.equals(mBargainList.getPageFlag()) || "up/down"
						.equals(mBargainList.getPageFlag()))
						&& position == getCount() - 1) {
					BargainPageNum++;
					mBargainList.setPageFlag("");
					activity.netWork("getbargainlist",
							ChannelView.this, new BargainListParser(String
									.valueOf(BargainPageNum), Constants.count,
									activity.screenWidth,
									activity.screenHeight), true);
				}

			}
			return convertView;
		}

	}

	/**
	 * List adapter over mTrendsList, paging within the active trends section.
	 */
	private class TrendsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (mTrendsList != null && mTrendsList.getTrendsItems() != null) {
				return mTrendsList.getTrendsItems().size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.channel_trends_item, null);
			}
			if (mTrendsList == null || mTrendsList.getTrendsItems().size() == 0) {

			} else {
				TrendsItem mTrendsItem = mTrendsList.getTrendsItems().get(position);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.trends_img);
				TextView tv_title = (TextView) convertView
						.findViewById(R.id.trends_title);
				TextView tv_content = (TextView) convertView
						.findViewById(R.id.trends_content);

				// Rows without a bitmap show noNewsIcon instead.
				if (mTrendsItem.getBitmap() != null) {
					imageView.setImageBitmap(mTrendsItem.getBitmap());
				} else {
					imageView.setImageBitmap(noNewsIcon);
				}

				tv_title.setText(mTrendsItem.getTitle());
				tv_content.setText(mTrendsItem.getContent());

				if (("down".equals(mTrendsList.getPageFlag()) || "up/down"
						.equals(mTrendsList.getPageFlag()))
						&& position == getCount() - 1) {
					TrendsPageNum++;
					mTrendsList.setPageFlag("");
					// Page requests carry trendsId, so the next page comes from the active trends
					// section.
					activity.netWork("gettrendslist",
							ChannelView.this, new TrendsListParser(String
									.valueOf(TrendsPageNum), Constants.count, trendsId,
									activity.screenWidth,
									activity.screenHeight), true);
				}

			}

			return convertView;
		}

	}

	/**
	 * List adapter over mSeckillList, with the same placeholder item methods and last-row paging
	 * as the coupon adapter.
	 */
	private class SeckillListAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.channel_seckill_item, null);
			}
			if (mSeckillList == null
					|| mSeckillList.getSeckillItems().size() == 0) {

			} else {

				SeckillItem mSeckillItem = mSeckillList.getSeckillItems().get(position);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.seckill_img);

				if (mSeckillItem.getBitmap() != null) {
					imageView.setImageBitmap(mSeckillItem.getBitmap());
				}

				TextView tv_name = (TextView) convertView
						.findViewById(R.id.seckill_name);
				tv_name.setText(mSeckillItem.getName());

				TextView tv_oriprice = (TextView) convertView
						.findViewById(R.id.seckill_ori_price);
				tv_oriprice.setText(activity.getString(R.string.ori_price)
						+ mSeckillItem.getOri_price()
						+ activity.getString(R.string.yuan));

				TextView tv_sklprice = (TextView) convertView
						.findViewById(R.id.seckill_price);

				String target = activity.getString(R.string.skl_price)
						+ "<font color=\"#FF0000\">"
						+ mSeckillItem.getSeckillPrice() + "</font>"
						+ activity.getString(R.string.yuan);
				tv_sklprice.setText(Html.fromHtml(target));

				TextView tv_product_id = (TextView) convertView
						.findViewById(R.id.seckill_product_id);
				tv_product_id.setText(activity.getString(R.string.skl_id)
						+ mSeckillItem.getProductID());

				TextView tv_time = (TextView) convertView
						.findViewById(R.id.seckill_time);
				tv_time.setText(activity.getString(R.string.skl_time)
						+ mSeckillItem.getTime());

				// Same last-row paging as the coupon adapter, using SeckillPageNum.
				if (("down"
						.equals(mSeckillList.getPageFlag()) || "up/down"
						.equals(mSeckillList.getPageFlag()))
						&& position == getCount() - 1) {
					SeckillPageNum++;
					mSeckillList.setPageFlag("");
					activity.netWork("getseckilllist",
							ChannelView.this, new SeckillListParser(String
									.valueOf(SeckillPageNum), Constants.count,
									activity.screenWidth,
									activity.screenHeight), true);
				}

			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			if (mSeckillList != null && mSeckillList.getSeckillItems() != null) {
				return mSeckillList.getSeckillItems().size();
			}
			return 0;
		}

	}

	/**
	 * Serves the prebuilt label views as Gallery cells, so each label object lasts and keeps its
	 * colour and id across redraws.
	 */
	private class ChannelSectionAdapter extends BaseAdapter {

		public ChannelSectionAdapter() {
		}

		@Override
		public int getCount() {
			return channelViewAdapterVec.size();
		}

		@Override
		public Object getItem(int position) {
			return mMainChannel.getSubChannelVector().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not used, and the same stored label is returned for a position every
			// time.
			return channelViewAdapterVec.get(position);
		}

	}

	@Override
	public void DownImageBackInterface(int position, Bitmap bitmap,
			String stype, String picPath) {
		// downloaded records whether the bitmap came from the network; album and trends fallbacks
		// are shown but are not saved to the cache.
		boolean downloaded = bitmap != null;
		try {
			// A failed download is replaced by a fallback image chosen by style for album, photo
			// and trends; list styles without a fallback stay null and are not handled.
			if (bitmap == null) {
				if ("atlas".equals(stype)) {
					bitmap = ((BitmapDrawable) activity.getResources()
							.getDrawable(R.drawable.photo_heardfail))
							.getBitmap();

				} else if ("atlasinfo".equals(stype)) {
					bitmap = ((BitmapDrawable) activity.getResources()
							.getDrawable(R.drawable.photoviewpicfail))
							.getBitmap();
					
				} else if ("trendslist".equals(stype)) {
					bitmap = ((BitmapDrawable) activity.getResources()
							.getDrawable(R.drawable.newsicon))
							.getBitmap();
					
				} else if ("aboutinfo".equals(stype)) {
					bitmap = ((BitmapDrawable) activity.getResources()
							.getDrawable(R.id.about_img))
							.getBitmap();
				}
			}

			if (bitmap != null) {
				if (position >= 0) {
					// Album thumbnails: the loop scans from the start. At position, the item gets
					// the bitmap and an empty path and the grid redraws; at the first other item
					// still holding a path, that download is started and the loop stops, which
					// chains the album downloads one after another.
					if ("atlas".equals(stype)
							&& mAtlasList != null
							&& mAtlasList.getAtlasItems() != null) {
						for (int i = 0; i < mAtlasList.getAtlasItems().size(); i++) {
							AtlasItem photolistitem = mAtlasList.getAtlasItems().get(i);
							if (position == i) {
								FileManager pm = new FileManager();
								String picname = pm
										.getFileName(photolistitem.getPicPath());
								if (downloaded) {
									pm.SaveFile(picname, bitmap);
								}
								// 设置生成图像
								photolistitem.setBitmap(bitmap);
								photolistitem.setPicPath("");
								AtlasAdapter.notifyDataSetChanged();
							} else {
								String imgurl = photolistitem.getPicPath();
								if (!"".equals(imgurl)) {
									DownLoadImageTask imageTask = new DownLoadImageTask();
									imageTask.setDownloadImageBackInterface(
											this, i,
											"atlas", activity);
									imageTask.execute(imgurl);
									break;
								}
							}
						}
					}

					// Full-size photo: the file is saved under picPath's name, and the pager is
					// redrawn only when the shown info's photo id equals position, so a late
					// download for another photo only fills the cache.
					if ("atlasinfo".equals(stype)) {
						// 将下载下来的图片保存到本地
						FileManager pm = new FileManager();
						String picname = pm.getFileName(picPath);
						pm.SaveFile(picname, bitmap);

						if (mAtlasInfo != null
								&& mAtlasInfo.getPhoto_Id().equals(
										String.valueOf(position))
								&& photoAdapter != null) {
							photoAdapter.notifyDataSetChanged(); // 显示图片
						}
					}

					// List styles: the row at position is saved to the cache and given the bitmap
					// once, guarded by its non-empty URL, and the adapter redraws; a position
					// outside the list matches no row and changes nothing.
					if ("couponlist".equals(stype)
							&& mCouponList != null
							&& mCouponList.getCouponItems() != null) {

						for (int i = 0; i < mCouponList.getCouponItems().size(); i++) {
							CouponItem item = mCouponList.getCouponItems().get(i);
							if (position == i) {

								if (!"".equals(item.getPicUrl())
										&& item.getPicUrl() != null) {
									FileManager fm = new FileManager();
									String fileName = fm
											.getFileName(item.getPicUrl());
									fm.SaveFile(fileName, bitmap);
									item.setBitmap(bitmap);
									item.setPicUrl("");
								}

								mCouponListAdapter.notifyDataSetChanged();
							}
						}
					} else if ("groupbuylist".equals(stype)
							&& mGroupBuyList != null
							&& mGroupBuyList.getGroupBuyItems() != null) {
						for (int i = 0; i < mGroupBuyList.getGroupBuyItems()
								.size(); i++) {
							GroupBuyItem gbItem = mGroupBuyList
									.getGroupBuyItems().get(i);
							if (position == i) {

								if (!"".equals(gbItem.getPicUrl())
										&& gbItem.getPicUrl() != null) {

									FileManager fm = new FileManager();
									String fileName = fm
											.getFileName(gbItem.getPicUrl());
									fm.SaveFile(fileName, bitmap);
									gbItem.setBitmap(bitmap);
									gbItem.setPicUrl("");

								}

								mGroupBuyListAdapter.notifyDataSetChanged();
							}
						}
					} else if ("bargainlist".equals(stype)
							&& mBargainList != null
							&& mBargainList.getBargainItems() != null) {
						for (int i = 0; i < mBargainList.getBargainItems().size(); i++) {
							BargainItem item = mBargainList
									.getBargainItems().get(i);
							if (position == i) {

								if (!"".equals(item.getPicUrl())
										&& item.getPicUrl() != null) {

									FileManager fm = new FileManager();
									String filename = fm.getFileName(item
											.getPicUrl());
									fm.SaveFile(filename, bitmap);
									item.setBitmap(bitmap);
									item.setPicUrl("");
								}

								mBargainListAdapter.notifyDataSetChanged();
							}
						}
					} else if ("seckilllist".equals(stype)
							&& mSeckillList != null
							&& mSeckillList.getSeckillItems() != null) {
						for (int i = 0; i < mSeckillList.getSeckillItems().size(); i++) {
							SeckillItem item = mSeckillList
									.getSeckillItems().get(i);
							if (position == i) {

								if (!"".equals(item.getPicUrl())
										&& item.getPicUrl() != null) {
									FileManager fm = new FileManager();
									String filename = fm.getFileName(item
											.getPicUrl());
									fm.SaveFile(filename, bitmap);
									item.setBitmap(bitmap);
									item.setPicUrl("");
								}

								mSeckillListAdapter.notifyDataSetChanged();
							}
						}
					} else if ("trendslist".equals(stype)
							&& mTrendsList != null
							&& mTrendsList.getTrendsItems() != null) {
						for (int i = 0; i < mTrendsList.getTrendsItems().size(); i++) {
							TrendsItem item = mTrendsList.getTrendsItems().get(i);
							if (position == i) {

								if (!"".equals(item.getPicUrl())
										&& item.getPicUrl() != null) {
									FileManager fm = new FileManager();
									String filename = fm.getFileName(item
											.getPicUrl());
									if (downloaded) {
										fm.SaveFile(filename, bitmap);
									}
									item.setBitmap(bitmap);
									item.setPicUrl("");
								}

								mTrendsListAdapter.notifyDataSetChanged();
							}
						}
					}

					// About picture: it is saved to the cache and set on aboutInfo and on the
					// about page's image view.
					if ("aboutinfo".equals(stype)) {
						// 将下载下来的图片保存到本地
						FileManager pm = new FileManager();
						String picname = pm.getFileName(picPath);
						pm.SaveFile(picname, bitmap);

						aboutInfo.setBitmap(bitmap);
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}

		catch (Resources.NotFoundException e) {
		}

	}

}
