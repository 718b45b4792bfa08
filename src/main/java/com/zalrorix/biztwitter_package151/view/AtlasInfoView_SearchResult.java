/*
 * Shows one photo set from a search result: a gallery with photoSize slots, plus the current
 * photo's title, comment list, page label and comment box. onCreate takes atlasId and photoSize
 * from the intent and renders the details already stored in Constants.mAtlasInfo. Selecting a
 * photo, paging comments and posting a comment all go through netWork. backResultInterface handles
 * the replies: "getatlasinfo" re-renders through initPhotoInfo, and a successful "submitcomment"
 * starts a reload of the same photo. photoInfoPageNum indexes Constants.savePhotoIds to give the
 * current photo id, and images come from the FileManager cache or from a DownLoadImageTask whose
 * callback saves them and refreshes the gallery.
 */
package com.zalrorix.biztwitter_package151.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.biztwitter_package151.R;
import com.zalrorix.biztwitter_package151.constant.Constants;
import com.zalrorix.biztwitter_package151.entity.channel.atlas.AtlasInfo;
import com.zalrorix.biztwitter_package151.entity.interaction.comment.Comment;
import com.zalrorix.biztwitter_package151.net.DownLoadImageBackInterface;
import com.zalrorix.biztwitter_package151.net.DownLoadImageTask;
import com.zalrorix.biztwitter_package151.net.NetTask;
import com.zalrorix.biztwitter_package151.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package151.parse.BaseParser;
import com.zalrorix.biztwitter_package151.parse.channel.atlas.AtlasInfoParse;
import com.zalrorix.biztwitter_package151.parse.channel.atlas.PhotoPostCommentParser;
import com.zalrorix.biztwitter_package151.picmanager.FileManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.net.NetTaskResultInterface;

/**
 * 图集详情
 */
public class AtlasInfoView_SearchResult  extends 
Activity implements NetWorkResultInterface, NetTaskResultInterface,
		DownLoadImageBackInterface{

	/**
	 * Holds the one request in flight. netWork cancels it before starting another, and closing the
	 * loading dialog cancels it too.
	 */
	private NetTask netTask;
	private Gallery photoGallery = null;
	private BaseAdapter photoAdapter = null;
	/**
	 * Zero-based index of the shown photo, used both as a gallery position and as an index into
	 * Constants.savePhotoIds. The page label shows it plus one, so index 2 of 10 reads "3 / 10".
	 */
	private int photoInfoPageNum = 0;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int mPhotoViewNum = 0;
	private String atlasId = null;
	/**
	 * Gallery item count, read from the intent with a default of 0. With 0 the gallery is empty
	 * and the label reads "1 / 0".
	 */
	private int photoSize = 0;

	/**
	 * Selecting a gallery item records its position, starts its comments at page 1, drops the
	 * pending request and loads that photo's details without a progress dialog.
	 */
	private AdapterView.OnItemSelectedListener atlasInfoSelectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			photoInfoPageNum = position;
			commentPageNum = 1;
			cancelNetWork(true);
			netWork("getatlasinfo", AtlasInfoView_SearchResult.this, new AtlasInfoParse(atlasId,
					(String) Constants.savePhotoIds.get(position), "", "", "5",
					screenWidth, screenHeight),false);
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	private Timer timer = null;
	private AtlasInfo mAtlasInfo = null;
	private int commentPageNum = 1;
	/**
	 * The page number is raised before the request is sent. It returns to 1 when another photo is
	 * selected or a reply shows no further comment page.
	 */
	private View.OnClickListener moreCommentListener = new View.OnClickListener() {
		public void onClick(View view) {
			// The page number is raised before the request is built, so the first click after page
			// 1 sends "2" and shows the loading dialog.
			commentPageNum++;
			String pageNum = String.valueOf(commentPageNum);
			netWork("getatlasinfo", AtlasInfoView_SearchResult.this, new AtlasInfoParse(
					atlasId, (String) Constants.savePhotoIds
							.get(photoInfoPageNum), "", pageNum, "5", screenWidth,
							screenHeight), true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen size in pixels is passed to every AtlasInfoParse built here.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		this.atlasId = getIntent().getStringExtra("atlasId");
		this.photoSize = getIntent().getIntExtra("photoSize", 0);
		// initPhotoInfo reads Constants.mAtlasInfo, so it must be set before this screen opens.
		// This call also sets the layout that the login poll below looks up.
		initPhotoInfo(Constants.mAtlasInfo);
		// Must follow initPhotoInfo, because the poll calls findViewById(R.id.faq_tips), which
		// only finds the view once the content view is set.
		pollLoginTip();
	}

	/**
	 * Shows the loading dialog only when asked, then cancels and drops any earlier task before it
	 * starts the new one. backResultInterface branches on the same workStyle strings,
	 * "getatlasinfo" and "submitcomment".
	 */
	private void netWork(String workStyle, NetWorkResultInterface nwri,
			BaseParser baseParser, boolean isShowLoading) {
		if (isShowLoading) {
			showProgressDialog();
		}
		if (netTask != null) {
			if (!netTask.isCancelled()) {
				netTask.cancel(true);
			}
			netTask = null;
		}

		netTask = new NetTask();
		netTask.setBackResultInterface(nwri, baseParser, this);
		netTask.execute(workStyle);
	}

	/**
	 * Cancels only a task that has not finished and keeps the reference, unlike netWork. isCancel
	 * is passed to AsyncTask.cancel as mayInterruptIfRunning.
	 */
	private void cancelNetWork(boolean isCancel) {
		if (netTask != null && netTask.getStatus() != AsyncTask.Status.FINISHED) {
			netTask.cancel(isCancel);
		}
	}

	/**
	 * Back's down event is consumed here and acts on it; every other event is passed on.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				backMethod();
				break;
			default:
				ret = super.dispatchKeyEvent(event);
				break;
			}
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
	
	/**
	 * finish() only requests the close, so the static Constants.mAtlasInfo and savePhotoIds are
	 * cleared afterwards. This keeps a later opening from seeing this photo set, and the login
	 * poll is stopped as well.
	 */
	private void backMethod() {
		finish();
		mAtlasInfo = null;
		Constants.mAtlasInfo = null;
		photoAdapter = null;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if(Constants.savePhotoIds != null){
			Constants.savePhotoIds.clear();
			Constants.savePhotoIds = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Also stops the timer when the screen is destroyed without passing through backMethod.
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Polls Constants.isLogin every 3000 ms, starting at once, and shows faq_tips on the UI thread
	 * only while logged out. Any earlier timer is cancelled first, so only one poll runs; the
	 * screen's destruction cancels it too.
	 */
	private void pollLoginTip() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		TimerTask timetask = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (Constants.isLogin) {
							findViewById(R.id.faq_tips).setVisibility(View.INVISIBLE);
						} else {
							findViewById(R.id.faq_tips).setVisibility(View.VISIBLE);
						}
					}
				});
			}
		};

		// Starts with no delay and repeats every 3000 ms.
		timer.schedule(timetask, 0, 3000);
	}

	/**
	 * The layout and gallery are built only on the first call, while photoAdapter is null. Later
	 * calls just refresh the gallery, so getView runs again and can load the new photo's image.
	 * The title, comments and page label are rebuilt on every call.
	 */
	private void initPhotoInfo(AtlasInfo mAtlasInfo) {
		this.mAtlasInfo = mAtlasInfo;
		if (photoAdapter == null) {
			setContentView(R.layout.searchresult_atlas_view);
			photoGallery = (Gallery) findViewById(R.id.photoview_gallery);
			photoAdapter = new PhotoGalleryAdapter(this);
			photoGallery.setAdapter(photoAdapter);
			photoGallery.setOnItemSelectedListener(atlasInfoSelectListener);
		} else if (photoAdapter != null) {
			photoAdapter.notifyDataSetChanged();
		}

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backMethod();
			}
		});

		TextView atlasInfoName = (TextView) findViewById(R.id.photoview_title);
		atlasInfoName.setText(mAtlasInfo.getPhoto_content());

		LinearLayout commentList = (LinearLayout) findViewById(R.id.photo_commentlist);
		// Each reply replaces the whole list, so asking for more comments shows the next page
		// instead of adding it below the current one.
		commentList.removeAllViews();
		Button btn_findMore = (Button) findViewById(R.id.photo_find_more);
		int size = mAtlasInfo.getVectorComment().size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				View convertView = getLayoutInflater().inflate(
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
			// The button is shown only for these two flag values. For any other value the comment
			// page returns to 1.
			if ("down".equals(mAtlasInfo.getPage_Flag())
					|| "up/down".equals(mAtlasInfo.getPage_Flag())) {
				btn_findMore.setVisibility(View.VISIBLE);
			} else {
				commentPageNum = 1;
				btn_findMore.setVisibility(View.INVISIBLE);
			}
		} else {
			// When the photo has no comments, a nodata row takes the place of the list.
			View convertView = getLayoutInflater()
					.inflate(R.layout.nodata, null);
			commentList.addView(convertView);
			// 隐藏更多评论按钮
			btn_findMore.setVisibility(View.INVISIBLE);
		}
		// The listener is attached only while the button is visible.
		if (btn_findMore.getVisibility() != View.INVISIBLE) {
			btn_findMore.setOnClickListener(moreCommentListener);
		}

		et_content = (EditText) findViewById(R.id.photo_comment);

		btn_submit = (Button) findViewById(R.id.photo_submit);
		btn_submit.setOnClickListener(clickSubmitComment);

		TextView page = (TextView) findViewById(R.id.photoview_page);
		page.setText((photoInfoPageNum + 1) + " / " + photoSize);
	}

	/**
	 * Reports photoSize slots and gives each one a placeholder image. Only the slot whose id in
	 * Constants.savePhotoIds matches mAtlasInfo's photo id gets the real image.
	 */
	private class PhotoGalleryAdapter extends BaseAdapter {
		private Context mContext;

		private DownLoadImageTask imageTask = null;

		public PhotoGalleryAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return photoSize;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public void cancelDownImageTask() {
			if (imageTask != null) {
				imageTask.cancel(true);
				imageTask = null;
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so every call builds a new ImageView.
			ImageView imgView = new ImageView(mContext);
			Gallery.LayoutParams glp = new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.WRAP_CONTENT);
			imgView.setLayoutParams(glp);
			imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imgView.setImageResource(R.drawable.photoviewpic);

			// For example, if savePhotoIds.get(3) equals the current photo id, position 3 loads
			// the cached file or starts a download. Every other position keeps the placeholder.
			if (mAtlasInfo != null
					&& mAtlasInfo.getPhoto_Id().equals(
							(String) Constants.savePhotoIds.get(position))) {
				FileManager fm = new FileManager();
				String filename = fm.getFileName(mAtlasInfo.getPhoto_Path());
				// The cache key is the filename that FileManager derives from the photo path, the
				// same key the download callback saves under.
				if (fm.isFileExist(filename)) {
					Bitmap b = fm.loadFile(filename);
					imgView.setImageBitmap(b);
				} else {
					// Only one image download is kept at a time, so starting a new one cancels the
					// previous one.
					cancelDownImageTask();
					imageTask = new DownLoadImageTask();
					// The photo id is parsed as an int and comes back as the id in
					// DownImageBackInterface, so it must be numeric or parseInt throws.
					imageTask.setDownloadImageBackInterface(
							AtlasInfoView_SearchResult.this, Integer.parseInt(mAtlasInfo.getPhoto_Id()),
							"atlasinfo", AtlasInfoView_SearchResult.this);
					imageTask.execute(mAtlasInfo.getPhoto_Path());
				}
			}

			return imgView;
		}
	}

	/**
	 * Ids passed to showDialog. Activity.onCreateDialog builds each dialog on its first use, and
	 * the same instance is reused after that.
	 */
	private final int DIALOG_PLEASEINPUTCOMMENT_MESSAGE = 9;
	private final int DIALOG_NOLOGIN_MESSAGE = 1;
	private final int DIALOG_LOGINFAIL_MESSAGE = 2;

	private void showDialogMessage(int id) {
		showDialog(id);

	}

	/**
	 * An id that is not listed returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_PLEASEINPUTCOMMENT_MESSAGE:
			dialog = new AlertDialog.Builder(AtlasInfoView_SearchResult.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.pleaseinputcomment)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;
		case DIALOG_NOLOGIN_MESSAGE:
			dialog = new AlertDialog.Builder(AtlasInfoView_SearchResult.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.nologin)
					.setPositiveButton(R.string.login,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The login button hands control to the main activity's
									// password dialog, passing this screen in.
									Constants.mainActivity.showInputPassWordDialog(AtlasInfoView_SearchResult.this);
								}
							}).create();
			break;
		case DIALOG_LOGINFAIL_MESSAGE:
			dialog = new AlertDialog.Builder(AtlasInfoView_SearchResult.this)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.loginfail)
					.setPositiveButton(R.string.enter,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;
		}

		return dialog;
	}

	private EditText et_content = null;
	private Button btn_submit = null;

	private View.OnClickListener clickSubmitComment = new View.OnClickListener() {

		public void onClick(View v) {
			// Login is checked before the text, so a logged-out user never reaches the
			// empty-content prompt.
			if (!Constants.isLogin) {
				showDialogMessage(DIALOG_NOLOGIN_MESSAGE);
			} else {
				if (et_content != null) {
					String content = et_content.getText().toString();
					// Only the exact empty string is rejected. Text made of spaces is still
					// posted, with the loading dialog, against the current photo's id.
					if ("".equals(content)) {
						showDialogMessage(DIALOG_PLEASEINPUTCOMMENT_MESSAGE);
					} else {
						netWork("submitcomment",
								AtlasInfoView_SearchResult.this,
								new PhotoPostCommentParser(
										(String) Constants.savePhotoIds
												.get(photoInfoPageNum), content),
								true);
					}
				}
			}
		}
	};
	private mProgressDialog myProgressDialog = null;

	/**
	 * The dialog is cancelable, so when the user closes it, onStop cancels any request that has
	 * not finished.
	 */
	private class mProgressDialog extends ProgressDialog {

		public mProgressDialog(Context context) {
			super(context);
		}

		protected void onStop() {
			super.onStop();
			if (netTask != null && netTask.getStatus() != AsyncTask.Status.FINISHED) {
				netTask.cancel(true);
			}
		}

	}

	/**
	 * Builds a new dialog when there is none or the last one is no longer showing. A dialog that
	 * is still visible is kept, so repeated calls do not stack dialogs.
	 */
	private void showProgressDialog() {
		if (myProgressDialog == null) {
			myProgressDialog = new mProgressDialog(this);
			myProgressDialog.setMessage(getResources().getString(
					R.string.loading));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();
		} else if (!myProgressDialog.isShowing()) {
			myProgressDialog = new mProgressDialog(this);
			myProgressDialog.setMessage(getResources().getString(
					R.string.loading));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();
		}
	}

	/**
	 * The dialog is dismissed and the reference is dropped, so the next showProgressDialog builds
	 * a new one.
	 */
	private void closeProgressDialog() {
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.dismiss();
		}
		myProgressDialog = null;
	}

	 /**
     * 后台服务器回调
     */
	public void netTaskResultInterface(BaseEntity myBaseEntity) {

	}

	 /**
     * 后台请求策略完成,提交数据显示
     * @param vector 结果数据容器
     * @param netWorkStyle 请求方式
     */
	public void backResultInterface(@SuppressWarnings("rawtypes") Vector vector,
			String netWorkStyle) {
		if ("getatlasinfo".equals(netWorkStyle)) {
			// For this style, the first element of the result is the new AtlasInfo, and it
			// replaces the current view.
			initPhotoInfo((AtlasInfo) vector.get(0));

		} else if ("submitcomment".equals(netWorkStyle)) {
			// A first element that reads "yes" in any case counts as success: the input is cleared
			// and the photo reloaded. Any other value shows a failure toast.
			if (vector.get(0).toString().equalsIgnoreCase("yes")) {
				if (et_content != null) {
					et_content.setText("");
				}
				new updateComment().execute("");
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.publishfail),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Runs for every style, including replies that no branch above handles.
		closeProgressDialog();
	}

    /**
     * 图片下载成功后回调
     * 
     * @param id
     *            图片或项 ID
     * @param bitmap
     *            具体下载的图片数据
     * @param stype
     *            下载类型
     * @param picPath
     *            下载图片路径
     */
	public void DownImageBackInterface(int id, Bitmap bitmap, String stype,
			String picPath) {
		// For "atlasinfo", a failed download is replaced by the failure drawable, which is then
		// saved under the photo's filename like a real image.
		if (bitmap == null) {
			if ("atlasinfo".equals(stype)) {
				bitmap = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.photoviewpicfail)).getBitmap();
			}
		}
		if ("atlasinfo".equals(stype)) {
			FileManager pm = new FileManager();
			String picname = pm.getFileName(picPath);
			pm.SaveFile(picname, bitmap);

			// The gallery is refreshed only if the reply belongs to the photo still shown, and
			// getView then finds the file in the cache.
			if (mAtlasInfo != null
					&& mAtlasInfo.getPhoto_Id().equals(String.valueOf(id))) {
				photoAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Waits 100 ms and then reloads the current photo's details on the UI thread. The task's
	 * result is unused.
	 */
	private class updateComment extends AsyncTask<String, String, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			netWork("getatlasinfo", AtlasInfoView_SearchResult.this, new AtlasInfoParse(atlasId,
					(String) Constants.savePhotoIds.get(photoInfoPageNum), "",
					"", "5", screenWidth, screenHeight), false);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// An interruption is ignored, and onPostExecute still sends the reload.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return null;
		}
	}
}
