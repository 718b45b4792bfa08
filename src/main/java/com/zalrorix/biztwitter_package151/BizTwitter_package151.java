/*
 * Runs the app's main screen: it fetches the channel list at start, keeps seven tab buttons along
 * the bottom, and swaps one content view in the middle area to match the active tab. Requests go
 * out through two netWork overloads. One uses the app's NetTask and answers in
 * backResultInterface, keyed by a work-style string; the other uses the framework NetTask and
 * answers login results in netTaskResultInterface. The "getchannel" answer is split into the
 * recommend, channel and interaction main channels, and then the first channel section is
 * requested; its answer builds the tabs through init and loadView. AppState and AppOldState track
 * the highlighted tab, while login, network-error and message state live in static Constants
 * fields and the static messages vector. Shopping and coupon parameter strings are parsed into
 * items kept in local databases, and instant-message callbacks update the personal-center label.
 */
package com.zalrorix.biztwitter_package151;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.biztwitter_package151.constant.Constants;
import com.zalrorix.biztwitter_package151.entity.channel.ChannelList;
import com.zalrorix.biztwitter_package151.entity.channel.MainChannel;
import com.zalrorix.biztwitter_package151.entity.channel.SubChannel;
import com.zalrorix.biztwitter_package151.entity.channel.coupon.CouponItem;
import com.zalrorix.biztwitter_package151.entity.shopping.ShoppingItem;
import com.zalrorix.biztwitter_package151.login.LoginManager;
import com.zalrorix.biztwitter_package151.login.LoginParser;
import com.zalrorix.biztwitter_package151.login.LoginResult;
import com.zalrorix.biztwitter_package151.map.Map;
import com.zalrorix.biztwitter_package151.net.NetTask;
import com.zalrorix.biztwitter_package151.net.NetWorkResultInterface;
import com.zalrorix.biztwitter_package151.parse.BaseParser;
import com.zalrorix.biztwitter_package151.parse.channel.ChannelParser;
import com.zalrorix.biztwitter_package151.parse.channel.atlas.AtlasListParser;
import com.zalrorix.biztwitter_package151.parse.channel.bargain.BargainListParser;
import com.zalrorix.biztwitter_package151.parse.channel.coupon.CouponListParse;
import com.zalrorix.biztwitter_package151.parse.channel.coupon.DownLoadCouponParser;
import com.zalrorix.biztwitter_package151.parse.channel.groupbuy.GroupBuyListParser;
import com.zalrorix.biztwitter_package151.parse.channel.seckill.SeckillListParser;
import com.zalrorix.biztwitter_package151.parse.channel.trends.TrendsListParser;
import com.zalrorix.biztwitter_package151.parse.interaction.CommentListParse;
import com.zalrorix.biztwitter_package151.parse.interaction.faq.FAQListParse;
import com.zalrorix.biztwitter_package151.parse.recommend.RecommendListParser;
import com.zalrorix.biztwitter_package151.parse.search.SearchListParser;
import com.zalrorix.biztwitter_package151.parse.update.AutoUpdateParse;
import com.zalrorix.biztwitter_package151.person.DataBaseManager;
import com.zalrorix.biztwitter_package151.person.DatabaseCoupon;
import com.zalrorix.biztwitter_package151.person.DatabaseShopping;
import com.zalrorix.biztwitter_package151.person.PersonManager;
import com.zalrorix.biztwitter_package151.picmanager.FileManager;
import com.zalrorix.biztwitter_package151.setup.SystemSetting;
import com.zalrorix.biztwitter_package151.view.BaseView;
import com.zalrorix.biztwitter_package151.view.ChannelView;
import com.zalrorix.biztwitter_package151.view.InteractionView;
import com.zalrorix.biztwitter_package151.view.RecommendView;
import com.zalrorix.biztwitter_package151.view.SearchView;
import com.zalrorix.biztwitter_package151.view.ShoppingView;
import com.zalrorix.biztwitter_package151.view.ViewInformation;

import java.util.HashMap;
import java.util.Vector;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.message.DatabaseManager;
import org.dns.framework.message.GetMessageInfo;
import org.dns.framework.message.InstantMessage;
import org.dns.framework.message.contact.MessageInfo;
import org.dns.framework.net.NetTaskResultInterface;
import org.dns.framework.parser.AbstractBaseParser;

public class BizTwitter_package151 extends Activity implements NetWorkResultInterface, NetTaskResultInterface,
		GetMessageInfo {
	@SuppressWarnings("unused")
	private static final String TAG = "BizTwitter_package151";
	/**
	 * Filled in onCreate from the input-method system service; being public and static, it can be
	 * read without a reference to this activity.
	 */
	public static InputMethodManager IMM = null;
	/**
	 * Filled by backResultInterface from the "getchannel" answer, using the main channels whose id
	 * is "2" and "1". Both stay null until that answer arrives, which is why loadView and
	 * loadChannelFirstSection test them before use.
	 */
	private MainChannel mc_channel, mc_recommend;
	private MediaPlayer mplayer;
	/**
	 * Appended to the title of the DIALOG_NETDATEERROR_MESSAGE dialog. It is read only when
	 * onCreateDialog builds that dialog, and showDialog reuses a dialog once built, so later
	 * changes to this value do not reach a dialog that was already created.
	 */
	public static String errorCode = "";
	/**
	 * Item ids run consecutively from Menu.FIRST, and onOptionsItemSelected switches on these same
	 * values.
	 */
	private static final int MENU_UPDATE = Menu.FIRST;
	private static final int MENU_ABOUT = Menu.FIRST + 1;
	private static final int MENU_SETUP = Menu.FIRST + 2;
	private static final int MENU_EXIT = Menu.FIRST + 3;

	/**
	 * Shows the pressed arrow image while the finger is down and restores it on release, then
	 * opens PersonManager with the default state. It returns true on every event so the view keeps
	 * receiving the gesture; returning false on ACTION_DOWN would stop ACTION_UP from arriving.
	 */
	private View.OnTouchListener clickPersonCenter = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			ImageView img = (ImageView) mainLayout.findViewById(R.id.arrowimg);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (img != null) {
					img.setBackgroundResource(R.drawable.logoarrowed);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (img != null) {
					img.setBackgroundResource(R.drawable.logoarrow);
				}
				enterPersonManage("DefaultMessageState");
			}
			return true;
		}
	};

	private void sysout(Object message) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items go into groups 0 and 1 in a fixed order, and the getItem indices below depend on
		// that order: 0 update, 1 about, 2 setup, 3 exit.
		menu.add(0, MENU_UPDATE, 0, getResources().getString(R.string.autoupdate));
		menu.add(0, MENU_ABOUT, 0, getResources().getString(R.string.about));
		menu.add(1, MENU_SETUP, 0, getResources().getString(R.string.setup));
		menu.add(1, MENU_EXIT, 0, getResources().getString(R.string.exit));

		menu.getItem(0).setIcon(R.drawable.menuupdate);
		menu.getItem(1).setIcon(R.drawable.menuabout);
		menu.getItem(2).setIcon(R.drawable.menusetup);
		menu.getItem(3).setIcon(R.drawable.menuexit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_UPDATE:
			// The update check runs only while the network is marked healthy. isMenuUpdate marks
			// the check as started from the menu, so backResultInterface shows the "no update"
			// dialog and netWorkError shows the failure toast only in that case.
			if (!Constants.netError) {
				isMenuUpdate = true;
				upDate();
			} else {
				Toast.makeText(this, getResources().getString(R.string.netdateerror), Toast.LENGTH_SHORT).show();
			}
			break;
		case MENU_ABOUT:
			about();
			break;
		case MENU_SETUP: {
			setup();
			break;
		}
		case MENU_EXIT:
			exitApp();
			break;
		}
		// The item has already been handled by the switch, and the superclass result is returned
		// as is.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The test is on resultCode against Code_Login, not on requestCode. The returned "msg"
		// array is read as index 0 the mobile number, index 1 the "yes" flag, and index 2 the
		// password.
		if (resultCode == Code_Login) {
			String[] msg = data.getExtras().getStringArray("msg");
			if ("yes".equals(msg[1])) {
				Constants.isLogin = true;
				Constants.mobileNum = msg[0];
				Constants.password = msg[2];
				LoginSuccess();
			}
		}
	}

	/**
	 * Clears the stored URLs of the recommend and interaction views and throws away the channel
	 * view, so the next loadChannelView builds a fresh ChannelView from the current mc_channel. It
	 * then asks the server for the first channel section again.
	 */
	public void loadDefaultChannelSection() {
		if (recommendView != null) {
			recommendView.setURL(null);
		}

		if (interactionView != null) {
			interactionView.setURL(null);
		}
		if (channelView != null) {
			channelView.setURL(null);
			channelView.setChannelMainView(null);
			// Nulling this field is what makes loadChannelView build a new ChannelView; if it were
			// kept, the old view and its page stack would be reused.
			channelView = null;
		}
		loadChannelFirstSection();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's ACTION_DOWN is taken over. It goes to the view that belongs to the
		// current AppState, and in the Loading state it opens the exit confirmation. In the Map,
		// Search and Shopping states it is consumed with no action.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				switch (AppState) {
				case AppState_Recommend:
					if (recommendView != null) {
						recommendView.backKeyProcess(event);
					}
					break;
				case AppState_Channel:
					if (channelView != null) {
						channelView.backKeyProcess(event);
					}
					break;
				case AppState_Interaction:
					if (interactionView != null) {
						interactionView.backKeyProcess(event);
					}
					break;
				case AppState_Loading: {
					exitApp();
					break;
				}
				}
				// Returning true for every back-key down event, whatever the state, keeps
				// super.dispatchKeyEvent from seeing it.
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The given state string travels as the "LoadState" extra for PersonManager to read.
	 */
	public void enterPersonManage(String state) {

		Intent intent = new Intent();
		intent.putExtra("LoadState", state);
		intent.setClass(this, PersonManager.class);
		startActivity(intent);
	}

	/**
	 * Swaps the login label for the personal-center label and attaches the touch handler that
	 * opens PersonManager.
	 */
	private void LoginSuccess() {
		tv_login.setVisibility(View.INVISIBLE);
		tv_pcenter.setVisibility(View.VISIBLE);
		tv_pcenter.setOnTouchListener(clickPersonCenter);
	}

	/**
	 * Acts only on the app NetTask, not on netTaskFW, and only while that task has not reached
	 * FINISHED.
	 */
	public void cancelNetWork(boolean isCancel) {
		if (netTask != null) {
			if (netTask.getStatus() != AsyncTask.Status.FINISHED) {
				netTask.cancel(isCancel);
			}
		}
	}

	/**
	 * Builds a new confirmation dialog on every call. The positive button ends the process at
	 * once, so the activity is not finished and onDestroy does not run; the negative button only
	 * closes the dialog.
	 */
	public void exitApp() {
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);

		exitDialog.setIcon(R.drawable.alert_dialog_icon);
		exitDialog.setTitle(getResources().getString(R.string.exitapp) + getResources().getString(R.string.app_name)
				+ "?");
		exitDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		exitDialog.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		exitDialog.create().show();
	}

	/**
	 * Goes through the managed-dialog mechanism: onCreateDialog builds the dialog for an id once,
	 * and later calls with the same id show that same instance.
	 */
	public void showDialogMessage(int id) {
		showDialog(id);
	}

	/**
	 * Ids that onCreateDialog switches on. DIALOG_VOTESELECT_MESSAGE has a case but builds
	 * nothing.
	 */
	public final int DIALOG_EXITAPP_MESSAGE = 11;
	public final int DIALOG_VOTESELECT_MESSAGE = 10;
	public final int DIALOG_PLEASEINPUTCOMMENT_MESSAGE = 9;
	public final int DIALOG_NETDATEERROR_MESSAGE = 8;
	public final int DIALOG_COMMENTERROR_MESSAGE = 7;
	public final int DIALOG_NOLOGIN_MESSAGE = 1;
	private final int DIALOG_LOGINFAIL_MESSAGE = 2;
	public final int DIALOG_PLEASEINPUTQUESTION_MESSAGE = 13;
	public final int DIALOG_QUESTIONERROR_MESSAGE = 14;

	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for DIALOG_VOTESELECT_MESSAGE and for any id that has no case below.
		AlertDialog dlg = null;

		switch (id) {
		case DIALOG_NOLOGIN_MESSAGE:
			dlg = new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.nologin)
					.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							showInputPassWordDialog(BizTwitter_package151.this);
						}
					}).create();
			break;
		case DIALOG_VOTESELECT_MESSAGE:
			break;
		case DIALOG_PLEASEINPUTCOMMENT_MESSAGE:
			dlg = new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.pleaseinputcomment)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
			break;
		case DIALOG_COMMENTERROR_MESSAGE:
			dlg = new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.commenterror)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
			break;
		case DIALOG_LOGINFAIL_MESSAGE:
			dlg = new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.loginfail)
					.setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {

						}
					}).create();
			break;
		case DIALOG_NETDATEERROR_MESSAGE:
			// The title is the error-code prefix string followed by the current errorCode, read at
			// the moment of creation.
			String title = getResources().getString(R.string.showerrorcode) + errorCode;
			dlg = new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon).setTitle(title)
					.setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							// isLoading is still true when the startup channel request has not
							// finished successfully, so confirming this dialog then leads to the
							// exit prompt instead of leaving a blank screen.
							if (isLoading) {
								exitApp();
							}
						}
					}).create();
			break;
		case DIALOG_PLEASEINPUTQUESTION_MESSAGE:
			dlg = new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.pleaseinputquestion)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
			break;
		case DIALOG_QUESTIONERROR_MESSAGE:
			dlg = new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.questionerror)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
			break;
		case DIALOG_EXITAPP_MESSAGE:
			String m = getResources().getString(R.string.exitapp) + getResources().getString(R.string.app_name) + "?";
			dlg = new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon).setTitle(m)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							// Cache files are deleted before the process is killed, since nothing
							// runs after killProcess.
							FileManager fm = new FileManager();
							fm.deleteAllCacheFile();
							android.os.Process.killProcess(android.os.Process.myPid());

						}
					}).setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
			break;
		}
		return dlg;
	}

	/**
	 * Holds the digits typed into the login dialog. netTaskResultInterface later stores this same
	 * text as Constants.password.
	 */
	private String inputTelNum = "";
	private Dialog inputPassWordDialog = null;
	private EditText mEditText = null;

	/**
	 * Builds a new dialog on every call and replaces the field references, so the click listeners
	 * always read the most recent dialog and EditText. Input is limited to the number keypad.
	 */
	public void showInputPassWordDialog(Activity activity) {
		inputPassWordDialog = new Dialog(activity, R.style.Dialog);
		inputPassWordDialog.setContentView(R.layout.inputtelphonenum);
		inputPassWordDialog.findViewById(R.id.loginButton).setOnClickListener(clickIndentfyCode);
		inputPassWordDialog.findViewById(R.id.registerButton).setOnClickListener(clickReg);
		mEditText = (EditText) inputPassWordDialog.findViewById(R.id.username_edit);
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

		InputFilter[] fArray = new InputFilter[1];
		// A single LengthFilter caps the field at 14 characters; typed or pasted text beyond that
		// is cut off.
		fArray[0] = new InputFilter.LengthFilter(14);
		mEditText.setFilters(fArray);
		inputPassWordDialog.show();

	}

	/**
	 * Needs the network marked healthy and a non-empty number. It closes the dialog and sends the
	 * login request through the framework netWork overload with a LoginParser, and the answer
	 * comes back in netTaskResultInterface. An empty field only brings up a prompt dialog.
	 */
	private View.OnClickListener clickIndentfyCode = new View.OnClickListener() {
		public void onClick(View v) {
			if (!Constants.netError) {
				inputTelNum = mEditText.getText().toString();
				if (!"".equals(inputTelNum)) {
					if (BizTwitter_package151.this.inputPassWordDialog != null) {
						BizTwitter_package151.this.inputPassWordDialog.dismiss();
					}
					String url = getResources().getString(R.string.loginurl);
					// The two true flags show the progress dialog and tell the framework NetTask
					// to report errors itself.
					netWork(url, BizTwitter_package151.this, new LoginParser(inputTelNum,
							getResources().getString(R.string.infoid), getResources().getString(R.string.appid)), true,
							true);
				} else {
					AlertDialog.Builder dlg = new AlertDialog.Builder(BizTwitter_package151.this);
					dlg.setMessage(getResources().getString(R.string.pleaseinputtel));
					dlg.setPositiveButton(R.string.ok, null);
					dlg.show();
				}
			} else {
				Toast.makeText(BizTwitter_package151.this, getResources().getString(R.string.netdateerror),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Closes the login dialog and opens the SMS composer, addressed through a smsto URI, with the
	 * verification text already filled in as "sms_body".
	 */
	private View.OnClickListener clickReg = new View.OnClickListener() {

		public void onClick(View v) {
			if (BizTwitter_package151.this.inputPassWordDialog != null) {
				BizTwitter_package151.this.inputPassWordDialog.dismiss();
			}
			Uri uri = Uri.parse("smsto:12114");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", getResources().getString(R.string.verifycode));
			startActivity(it);
		}
	};

	/**
	 * Same SMS intent as clickReg, but shaped as a dialog button listener. It is attached to the
	 * OK button when the login result is "no".
	 */
	private DialogInterface.OnClickListener Dialog_clickReg = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			Uri uri = Uri.parse("smsto:12114");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", getResources().getString(R.string.verifycode));
			startActivity(it);
		}
	};
	/**
	 * Each netWork overload cancels its own previous task before starting a new one, so at most
	 * one task of each kind is in flight. The two kinds never cancel each other.
	 */
	private NetTask netTask;
	private org.dns.framework.net.NetTask netTaskFW = null;

	/**
	 * Framework-task overload: the result is delivered to _this.netTaskResultInterface, not to
	 * backResultInterface. The progress dialog's onStop cancels only netTask, so a request started
	 * here keeps running if the user dismisses the progress dialog.
	 */
	public void netWork(String url, NetTaskResultInterface _this, AbstractBaseParser parser, boolean isShowLoading,
			boolean isshowerror) {
		if (isShowLoading) {
			showProgressDialog();
		}
		// cancel is called even on a task that has finished, where it has no effect. The field is
		// then cleared, ready for the new task.
		if (netTaskFW != null) {
			if (!netTaskFW.isCancelled()) {
				netTaskFW.cancel(true);
			}
			netTaskFW = null;
		}

		netTaskFW = new org.dns.framework.net.NetTask(_this, parser, this, isshowerror);
		netTaskFW.execute(url);
	}

	private TextView loading = null;

	/**
	 * Hides the startup "starting" label once and nulls it so later calls skip that step, then
	 * builds the tab bar.
	 */
	private void initView() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
			loading = null;
		}
		loadView();

	}

	/**
	 * Exactly one of these is meant to be visible: the login label before login, the
	 * personal-center label after it.
	 */
	private TextView tv_login = null;
	public TextView tv_pcenter = null;

	private View mainLayout = null;
	private View titleLayout = null;
	private View bottomLayout = null;

	/**
	 * Returns the layouts looked up in onCreate. These getters return null only if called before
	 * onCreate has run.
	 */
	public View getMainLayout() {
		return mainLayout;
	}

	public View getTitleLayout() {
		return titleLayout;
	}

	public View getBottomLayout() {
		return bottomLayout;
	}

	/**
	 * Set in onCreate and cleared once a non-empty "getchannel" answer has been processed. The
	 * network-error dialog reads it to decide whether to offer exit.
	 */
	private boolean isLoading = false;
	/**
	 * Created at field initialisation with this activity and MODE_PRIVATE. It is used for
	 * auto-login and for saving the user's credentials.
	 */
	private LoginManager loginManager = new LoginManager(this, MODE_PRIVATE);
	/**
	 * The section views are created lazily by the load*View methods and reused across tab
	 * switches, except where a click handler or loadDefaultChannelSection nulls one to force a
	 * rebuild.
	 */
	private ShoppingView shoppingView = null;
	private ChannelView channelView = null;
	private InteractionView interactionView = null;
	private RecommendView recommendView = null;
	private SearchView searchView = null;
	/**
	 * The middle container. setView keeps exactly one section view in it at a time.
	 */
	private LinearLayout middleView = null;

	/**
	 * Tab buttons built once in loadView. Each is enabled or disabled from the data present at
	 * that first call, and later calls do not re-evaluate them.
	 */
	private RelativeLayout msv_recommend = null;
	private RelativeLayout msv_channel = null;
	private RelativeLayout msv_interaction = null;
	private RelativeLayout msv_map = null;
	private RelativeLayout msv_option = null;
	private RelativeLayout msv_search = null;
	private RelativeLayout msv_shopping = null;
	private TextView shoppingCountView = null;

	/**
	 * Measured in onCreate. It sets the tab button width in loadView and is passed to the list
	 * parsers.
	 */
	public int screenWidth = 0;
	public int screenHeight = 0;


	/**
	 * Highlights the recommend tab, restores the search view's style, and requests the recommend
	 * list with a progress dialog. The answer arrives in backResultInterface under
	 * "getrecommendlist".
	 */
	private View.OnClickListener clickRecommend = new View.OnClickListener() {
		public void onClick(View v) {
			changeAppState(AppState_Recommend, AppState);
			restoreSearchView();
			netWork("getrecommendlist", BizTwitter_package151.this, new RecommendListParser("", Constants.count,
					screenWidth, screenHeight), true);
		}
	};
	/**
	 * Highlights the channel tab and reloads the first channel section from scratch through
	 * loadDefaultChannelSection.
	 */
	private View.OnClickListener clickChannel = new View.OnClickListener() {
		public void onClick(View v) {
			changeAppState(AppState_Channel, AppState);
			restoreSearchView();
			loadDefaultChannelSection();
		}
	};
	/**
	 * Nulls interactionView so that the answer builds a new InteractionView from the current
	 * mc_interaction. If the first interaction sub-channel's parent id is neither "2" nor "13", no
	 * request goes out and only the highlight changes.
	 */
	private View.OnClickListener clickInteraction = new View.OnClickListener() {
		public void onClick(View v) {
			interactionView = null;
			changeAppState(AppState_Interaction, AppState);
			restoreSearchView();
			loadInteractionFirstSection();
		}
	};

	/**
	 * Highlights the search tab and opens the search dialog. Cancelling or closing that dialog
	 * brings the previous tab's highlight back.
	 */
	private View.OnClickListener clickSearch = new View.OnClickListener() {
		public void onClick(View v) {
			changeAppState(AppState_Search, AppState);
			restoreSearchView();
			showSearchDialog();
		}
	};

	/**
	 * Set by the search dialog's search button, and handed to SearchView in loadSearchView when
	 * the "searchlist" answer arrives.
	 */
	private String searchType = null;
	private String searchText = null;

	/**
	 * Reads shopping items from the local database, calling getShoppingItemSrollData with 0 and 5,
	 * and shows them without any network request.
	 */
	private View.OnClickListener clickShopping = new View.OnClickListener() {
		public void onClick(View v) {
			changeAppState(AppState_Shopping, AppState);
			restoreSearchView();
			createDatabaseShopping();
			Vector<ShoppingItem> vec = databaseShopping.getShoppingItemSrollData(0, 5);
			loadShoppingView(vec);
		}
	};
	/**
	 * Does nothing when Constants.positionList is null. Each row of positionList is read as
	 * [latitude, longitude] and split into two parallel arrays for the Map activity. An empty list
	 * shows a toast and leaves the tab state as it was.
	 */
	private View.OnClickListener clickMap = new View.OnClickListener() {
		public void onClick(View v) {
			if (Constants.positionList != null) {
				restoreSearchView();
				if (Constants.positionList.length > 0) {
					changeAppState(AppState_Map, AppState);
					String[] lats = new String[Constants.positionList.length];
					String[] lngs = new String[Constants.positionList.length];
					for (int i = 0; i < Constants.positionList.length; i++) {
						lats[i] = Constants.positionList[i][0];
						lngs[i] = Constants.positionList[i][1];
					}
					Intent intent = new Intent(BizTwitter_package151.this, Map.class);
					intent.putExtra("name", getResources().getString(R.string.infoaddress));
					intent.putExtra("lngs", lngs);
					intent.putExtra("lats", lats);
					startActivity(intent);
					// Two seconds after starting Map, the highlight returns to the tab that was
					// active before. Example: from Channel, the state becomes Map with AppOldState
					// Channel, and the delayed backLastStatus calls changeAppState(Channel, Map),
					// which un-highlights map and re-highlights channel.
					new Handler().postDelayed(new Runnable() {

						public void run() {
							backLastStatus();

						}
					}, 2000);
				} else {
					Toast.makeText(BizTwitter_package151.this, getString(R.string.locationnomark), Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	};
	/**
	 * Opens the options menu without changing AppState or any highlight.
	 */
	private View.OnClickListener optionClick = new View.OnClickListener() {
		public void onClick(View v) {
			openOptionsMenu();
		}
	};
	/**
	 * Set only by the Update menu item, and cleared once its result or failure has been reported
	 * to the user.
	 */
	private boolean isMenuUpdate = false;

	/**
	 * Ensures that the automatic update check after the first section load happens only once.
	 */
	private boolean isFirstUpdate = true;
	private ChannelList mChannelList = null;
	private MainChannel mc_interaction = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These Constants fields are filled before the first request is sent, so code that reads
		// them sees values.
		Constants.infoAddress = getString(R.string.infoaddress);
		Constants.companyID = getString(R.string.companyid);
		Constants.messageDBManager = new DatabaseManager(BizTwitter_package151.this);

		setContentView(R.layout.main);

		isLoading = true;
		// No progress dialog at startup; the "starting" label stays visible until initView hides
		// it.
		netWork("getchannel", BizTwitter_package151.this, new ChannelParser(), false);

		TextView logoTitle = (TextView) this.findViewById(R.id.logoTitle);
		logoTitle.setText(getResources().getString(R.string.app_name));
		mainLayout = this.findViewById(R.id.mainlayout);
		titleLayout = this.findViewById(R.id.loginlabel);
		bottomLayout = this.findViewById(R.id.main_section_view);
		loading = (TextView) this.findViewById(R.id.starting);
		tv_login = (TextView) this.findViewById(R.id.login);
		tv_pcenter = (TextView) this.findViewById(R.id.personCenter);
		tv_login.setOnTouchListener(clickLogin);
		// Neither -1 nor AppState_Loading matches a tab case in changeAppState, so this only sets
		// AppState to Loading and AppOldState to -1. That matters because the tab buttons do not
		// exist yet.
		changeAppState(AppState_Loading, -1);

		// The screen size is measured here, and loadView and the list parsers read it later.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		IMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		Constants.mainActivity = BizTwitter_package151.this;
		// The DataBaseManager is constructed only for what its constructor does; the instance is
		// not kept.
		new DataBaseManager(this, null, null, 0);

	}

	/**
	 * App-task overload: the result is delivered to nwri.backResultInterface together with
	 * workStyle, which is the key backResultInterface dispatches on.
	 */
	public void netWork(String workStyle, NetWorkResultInterface nwri, BaseParser baseParser, boolean isShowLoading) {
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
	 * Single progress dialog shared by all requests, so overlapping requests do not stack several
	 * dialogs.
	 */
	private mProgressDialog myProgressDialog = null;

	/**
	 * Creates a new dialog when none exists, or when the one held is no longer showing; a dialog
	 * that is still showing is left as it is.
	 */
	private void showProgressDialog() {
		if (myProgressDialog == null) {
			myProgressDialog = new mProgressDialog(this);
			myProgressDialog.setMessage(getResources().getString(R.string.loading));
			myProgressDialog.setIndeterminate(true);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();
		} else {
			if (!myProgressDialog.isShowing()) {
				myProgressDialog = new mProgressDialog(this);
				myProgressDialog.setMessage(getResources().getString(R.string.loading));
				myProgressDialog.setIndeterminate(true);
				myProgressDialog.setCancelable(true);
				myProgressDialog.show();
			}
		}
	}

	/**
	 * The field is always nulled, so the next showProgressDialog builds a fresh dialog.
	 */
	public void closeProgressDialog() {
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.dismiss();
		}
		myProgressDialog = null;
	}

	// Progress dialog that cancels the running request when it is dismissed.
	private class mProgressDialog extends ProgressDialog {

		public mProgressDialog(Context context) {
			super(context);
		}

		/**
		 * Dialog.onStop runs whenever the dialog goes away, whether the user cancels it (it is
		 * cancelable) or closeProgressDialog dismisses it. Only the app netTask is cancelled here,
		 * and only if its status is not FINISHED.
		 */
		@Override
		protected void onStop() {
			super.onStop();
			if (netTask != null) {
				if (netTask.getStatus() != AsyncTask.Status.FINISHED) {
					netTask.cancel(true);
				}
			}
		}

	};

	/**
	 * Called with a section list after its answer arrives, or with null on the empty-channel and
	 * network-error paths. It hides the startup label, builds the tabs, creates the message sound
	 * player once, and shows the channel view when workStyle is one of the six channel list
	 * styles.
	 */
	private void init(Vector vector, String workStyle) {
		initView();
		if (mplayer == null) {
			mplayer = MediaPlayer.create(this, R.raw.sping);
		}

		if (!Constants.netError) {
			if ("getcouponlist".equals(workStyle) || "getgroupbuylist".equals(workStyle)
					|| "getatlaslist".equals(workStyle) || "getbargainlist".equals(workStyle)
					|| "gettrendslist".equals(workStyle) || "getseckilllist".equals(workStyle)) {
				changeAppState(AppState_Channel, AppState);
				loadChannelView(vector, workStyle);
			}

			// With auto-login saved, the stored number (index 0) and password (index 1) become the
			// current login, the personal-center label is shown, instant messaging logs in, and
			// any open web pages reload with the credentials.
			if (loginManager.loadIsAutoLogin()) {
				Constants.mobileNum = loginManager.loadUserInfo()[0];
				Constants.password = loginManager.loadUserInfo()[1];
				Constants.isLogin = true;
				LoginSuccess();
				loginIm();
				ReloadWebSite();
			}

		} else {
			// In offline mode the tabs are still built, but this long toast tells the user that
			// network data failed.
			Toast.makeText(this, getResources().getString(R.string.netdateerror), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The instant-message account name is the mobile number followed by the infoid and appid
	 * strings, with an empty second argument. The InstantMessage object is created only once.
	 */
	private void loginIm() {
		if (mIM == null) {
			mIM = new InstantMessage(this);
		}
		String infoId = getResources().getString(R.string.infoid);
		String appId = getResources().getString(R.string.appid);
		mIM.LoginIn(Constants.mobileNum + infoId + appId, "");
	}

	/**
	 * Creates the ShoppingView on first use and shows its view built from the given items.
	 */
	public void loadShoppingView(Vector<ShoppingItem> vector) {
		if (shoppingView == null) {
			shoppingView = new ShoppingView(this);
		}
		setView(shoppingView.loadShoppingView(vector));
	}

	/**
	 * Reuses channelView when it exists; loadDefaultChannelSection nulls it to force a new one
	 * bound to the current mc_channel.
	 */
	private void loadChannelView(Vector vector, String workStyle) {
		if (channelView == null) {
			channelView = new ChannelView(this, workStyle, mc_channel);
		}
		setView(channelView.loadChannelView(vector));
	}

	public void loadInteractionView(Vector vector, String workStyle) {
		if (interactionView == null) {
			interactionView = new InteractionView(this, workStyle, mc_interaction);
		}
		setView(interactionView.loadInteractionView(vector));
	}

	public void loadRecommendView(Vector vector, String workStyle) {
		if (recommendView == null) {
			recommendView = new RecommendView(this, workStyle);
		}
		setView(recommendView.LoadRecommendView(vector));
	}

	/**
	 * The search text and type are pushed into SearchView before it builds its view. The outgoing
	 * oldBaseView is passed in as well, before setView replaces it.
	 */
	public void loadSearchView(Vector vector, String workStyle) {
		if (searchView == null) {
			searchView = new SearchView(this);
		}
		searchView.setSearchText(searchText);
		searchView.setSearchType(searchType);
		setView(searchView.loadSearchView(vector, oldBaseView));
	}

	private BaseView oldBaseView = null;

	/**
	 * The outgoing view's leaveView runs first, then the container is emptied and the new main
	 * view added. Emptying first detaches any earlier copy, since adding a view that still has a
	 * parent throws. After the call, oldBaseView is the view on screen.
	 */
	public void setView(BaseView newBaseView) {
		if (oldBaseView != null) {
			oldBaseView.leaveView();
		}
		middleView.removeAllViews();
		middleView.addView(newBaseView.mainView);
		oldBaseView = newBaseView;
	}

	/**
	 * A count below 1 hides the badge. Otherwise the number is centred by padding both sides with
	 * half the gap between the background bitmap width and the text width. Example: a 30 px
	 * background and 10 px of text give 10 px padding on each side. The background must be a
	 * BitmapDrawable, which loadView sets.
	 */
	public void updateShoppingCountView(int count) {
		if (shoppingCountView != null) {
			if (count < 1) {
				shoppingCountView.setVisibility(View.INVISIBLE);
			} else {
				String content = String.valueOf(count);
				int countBgWidth = ((BitmapDrawable) shoppingCountView.getBackground()).getBitmap().getWidth();
				int countFontWidth = (int) shoppingCountView.getPaint().measureText(content, 0, content.length());

				shoppingCountView.setPadding((countBgWidth - countFontWidth) / 2, 0,
						(countBgWidth - countFontWidth) / 2, 0);
				shoppingCountView.setVisibility(View.VISIBLE);
				shoppingCountView.setText(content);
			}
		}
	}

	/**
	 * Builds each of the seven tab buttons only while its field is null, so repeated calls from
	 * init add nothing. Each button is screenWidth / 7 wide; at 480 px that is 68 px, using 476 px
	 * in total.
	 */
	private void loadView() {

		if (middleView == null) {
			middleView = (LinearLayout) findViewById(R.id.middleview);
		}

		int buttonWidth = screenWidth / 7;
		int buttonheight = LinearLayout.LayoutParams.WRAP_CONTENT;

		int textSize = 10;
		LinearLayout.LayoutParams lpLayout = null;
		RelativeLayout.LayoutParams rParams = null;
		RelativeLayout.LayoutParams cParams = null;

		LinearLayout mainSectionView = (LinearLayout) findViewById(R.id.main_section_view);
		if (msv_recommend == null) {
			TextView text = new TextView(this);

			text.setTextColor(Color.WHITE);
			text.setTextSize(textSize);
			text.setText(R.string.recommendText);
			msv_recommend = new RelativeLayout(this);

			lpLayout = new LinearLayout.LayoutParams(buttonWidth, buttonheight);
			msv_recommend.setLayoutParams(lpLayout);

			rParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			text.setLayoutParams(rParams);

			msv_recommend.addView(text);
			// Recommend is enabled only when the recommend count is neither "0" nor empty;
			// otherwise it gets the disabled image and no click listener.
			if (mc_recommend != null && !mc_recommend.getRecommendNum().equals("0")
					&& !mc_recommend.getRecommendNum().equals("")) {
				msv_recommend.setBackgroundResource(R.drawable.recommend);
				msv_recommend.setOnClickListener(clickRecommend);
			} else {
				msv_recommend.setBackgroundResource(R.drawable.unrecommend);
				msv_recommend.setOnClickListener(null);
			}
			mainSectionView.addView(msv_recommend);
		}

		if (msv_channel == null) {
			TextView text = new TextView(this);

			text.setTextColor(Color.WHITE);
			text.setTextSize(textSize);
			text.setText(R.string.channelText);
			msv_channel = new RelativeLayout(this);

			lpLayout = new LinearLayout.LayoutParams(buttonWidth, buttonheight);
			msv_channel.setLayoutParams(lpLayout);

			rParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			text.setLayoutParams(rParams);

			msv_channel.addView(text);
			// Channel and interaction are enabled only when their main channel exists and holds at
			// least one sub-channel.
			if (mc_channel != null && mc_channel.getSubChannelVector().size() != 0) {
				msv_channel.setBackgroundResource(R.drawable.channel);
				msv_channel.setOnClickListener(clickChannel);
			} else {
				msv_channel.setBackgroundResource(R.drawable.unchannel);
				msv_channel.setOnClickListener(null);
			}
			mainSectionView.addView(msv_channel);
		}

		if (msv_interaction == null) {
			TextView text = new TextView(this);

			text.setTextColor(Color.WHITE);
			text.setTextSize(textSize);
			text.setText(R.string.interactionText);
			msv_interaction = new RelativeLayout(this);

			lpLayout = new LinearLayout.LayoutParams(buttonWidth, buttonheight);
			msv_interaction.setLayoutParams(lpLayout);

			rParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			text.setLayoutParams(rParams);

			msv_interaction.addView(text);
			if (mc_interaction != null && mc_interaction.getSubChannelVector().size() != 0) {
				msv_interaction.setBackgroundResource(R.drawable.interaction);
				msv_interaction.setOnClickListener(clickInteraction);
			} else {
				msv_interaction.setBackgroundResource(R.drawable.uninteraction);
				msv_interaction.setOnClickListener(null);
			}
			mainSectionView.addView(msv_interaction);
		}

		if (msv_map == null) {
			TextView text = new TextView(this);

			text.setTextColor(Color.WHITE);
			text.setTextSize(textSize);
			text.setText(R.string.mapText);
			msv_map = new RelativeLayout(this);

			lpLayout = new LinearLayout.LayoutParams(buttonWidth, buttonheight);
			msv_map.setLayoutParams(lpLayout);

			rParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			text.setLayoutParams(rParams);

			msv_map.addView(text);
			// Map, search and shopping are disabled when the network is marked failed, and this is
			// judged only when the buttons are first built.
			if (Constants.netError) {
				msv_map.setBackgroundResource(R.drawable.unmap);
				msv_map.setOnClickListener(null);

			} else {
				msv_map.setBackgroundResource(R.drawable.map);
				msv_map.setOnClickListener(clickMap);
			}
			mainSectionView.addView(msv_map);
		}
		if (msv_search == null) {
			TextView text = new TextView(this);

			text.setTextColor(Color.WHITE);
			text.setTextSize(textSize);
			text.setText(R.string.searchText);
			msv_search = new RelativeLayout(this);

			lpLayout = new LinearLayout.LayoutParams(buttonWidth, buttonheight);
			msv_search.setLayoutParams(lpLayout);

			rParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			text.setLayoutParams(rParams);

			msv_search.addView(text);
			if (!Constants.netError) {
				msv_search.setBackgroundResource(R.drawable.search);
				msv_search.setOnClickListener(clickSearch);
			} else {
				msv_search.setBackgroundResource(R.drawable.unsearch);
				msv_search.setOnClickListener(null);
			}

			mainSectionView.addView(msv_search);
		}
		if (msv_shopping == null) {
			TextView text = new TextView(this);

			text.setTextColor(Color.WHITE);
			text.setTextSize(textSize);
			text.setText(R.string.shoppingText);
			msv_shopping = new RelativeLayout(this);

			lpLayout = new LinearLayout.LayoutParams(buttonWidth, buttonheight);
			msv_shopping.setLayoutParams(lpLayout);

			rParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			text.setLayoutParams(rParams);

			msv_shopping.addView(text);

			// The count badge sits at the top right, 5 px down, in bold white text two points
			// smaller than the labels.
			shoppingCountView = new TextView(this);
			shoppingCountView.setBackgroundResource(R.drawable.shoppingcountbg);
			cParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			cParams.topMargin = 5;
			cParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			shoppingCountView.getPaint().setFakeBoldText(true);

			shoppingCountView.setLayoutParams(cParams);
			shoppingCountView.setTextColor(Color.WHITE);
			shoppingCountView.setTextSize(textSize - 2);

			// The shopping database is opened here so the badge can show the stored item count;
			// clickShopping and sendShoppingParameter reuse the same instance.
			createDatabaseShopping();

			updateShoppingCountView(databaseShopping.getShoppingDataBaseCount());
			msv_shopping.addView(shoppingCountView);

			if (!Constants.netError) {
				msv_shopping.setBackgroundResource(R.drawable.shopping);
				msv_shopping.setOnClickListener(clickShopping);
			} else {
				msv_shopping.setBackgroundResource(R.drawable.unshopping);
				msv_shopping.setOnClickListener(null);
			}

			mainSectionView.addView(msv_shopping);
		}
		if (msv_option == null) {
			TextView text = new TextView(this);

			text.setTextColor(Color.WHITE);
			text.setTextSize(textSize);
			text.setText(R.string.optionText);
			msv_option = new RelativeLayout(this);

			lpLayout = new LinearLayout.LayoutParams(buttonWidth, buttonheight);
			msv_option.setLayoutParams(lpLayout);

			rParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			text.setLayoutParams(rParams);

			msv_option.addView(text);
			msv_option.setBackgroundResource(R.drawable.option);
			msv_option.setOnClickListener(optionClick);
			mainSectionView.addView(msv_option);
		}
	}

	/**
	 * Swaps back to the previously recorded tab. Afterwards AppOldState holds the state that was
	 * left, so calling this twice returns to where it started.
	 */
	public void backLastStatus() {
		changeAppState(AppOldState, AppState);
	}

	/**
	 * Validation runs in order: a radio button must be checked, the trimmed text must not be
	 * empty, and it must not equal the hint string. Only then is the type mapped, the dialog
	 * dismissed and a "searchlist" request sent with 1 and 10.
	 */
	private void showSearchDialog() {

		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.setContentView(R.layout.dialog_search);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {

				dialog.dismiss();
				// Cancelling with the back key restores the previous tab highlight, the same as
				// the close button.
				changeAppState(AppOldState, AppState);
			}
		});
		final EditText edit = (EditText) dialog.findViewById(R.id.searchEdit);
		final RadioButton searchAllRadio = (RadioButton) dialog.findViewById(R.id.searchAllRadio);
		final RadioButton searchThemeRadio = (RadioButton) dialog.findViewById(R.id.searchThemeRadio);
		final RadioButton searchCommentRadio = (RadioButton) dialog.findViewById(R.id.searchCommentRadio);

		dialog.findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!searchAllRadio.isChecked() && !searchThemeRadio.isChecked() && !searchCommentRadio.isChecked()) {
					String tip = getResources().getString(R.string.searchSelectedTip1);
					Toast.makeText(BizTwitter_package151.this, tip, Toast.LENGTH_SHORT).show();

				} else {
					searchText = edit.getText().toString().trim();
					if (searchText != null && !searchText.equals("")) {
						// Text equal to the searchTip string is rejected with its own toast, so
						// the hint itself is never searched.
						if (searchText.equals(getResources().getString(R.string.searchTip))) {
							String tip = getResources().getString(R.string.searchSelectedTip3);
							Toast.makeText(BizTwitter_package151.this, tip, Toast.LENGTH_SHORT).show();
							searchText = null;
						} else {

							// The search type is "all", "content" or "comment" depending on which
							// radio button is checked; the first checked in that order wins.
							if (searchAllRadio.isChecked()) {
								searchType = "all";
							} else if (searchThemeRadio.isChecked()) {
								searchType = "content";
							} else {
								searchType = "comment";
							}
							dialog.dismiss();
							netWork("searchlist", BizTwitter_package151.this, new SearchListParser(searchText,
									searchType, 1, 10), true);

						}
					} else {

						String tip = getResources().getString(R.string.searchSelectedTip2);
						Toast.makeText(BizTwitter_package151.this, tip, Toast.LENGTH_SHORT).show();
						searchText = null;
					}
				}
			}
		});

		dialog.findViewById(R.id.searchClose).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				changeAppState(AppOldState, AppState);
			}
		});
		dialog.show();
	}

	private DatabaseShopping databaseShopping = null;

	/**
	 * Opens the shopping database once. Code must call this before using databaseShopping, and
	 * getDatabaseShopping returns null until it has run.
	 */
	private void createDatabaseShopping() {
		if (databaseShopping == null) {
			databaseShopping = new DatabaseShopping(this);
		}
	}

	private DatabaseCoupon databaseCoupon = null;
	private CouponItem couponItem = null;

	/**
	 * Opens the coupon database once, on the coupon-save path or the offline path.
	 */
	private void createDatabaseCoupon() {
		if (databaseCoupon == null) {
			databaseCoupon = new DatabaseCoupon(this);
		}
	}

	public DatabaseShopping getDatabaseShopping() {
		return databaseShopping;
	}

	/**
	 * The message is the two about strings with the version name between them. If the version
	 * lookup fails, string concatenation inserts the text "null".
	 */
	private void about() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(getString(R.string.about));
		dlg.setMessage(getString(R.string.abouttext1) + this.getVersionName(this) + getString(R.string.abouttext2));
		dlg.setPositiveButton(this.getString(R.string.enter), null);
		dlg.show();
	}

	/**
	 * The dialog is shown before its window content is replaced, because AlertDialog installs its
	 * own layout when shown and that would overwrite content set earlier. The "rego" button
	 * returns to the default channel section; the "pay" button opens the shopping tab.
	 */
	private void shoppingSuccessDialog() {
		AlertDialog dlg = new AlertDialog.Builder(this).create();

		dlg.show();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_shoppingsuccess, null);
		dlg.getWindow().setContentView(view.findViewById(R.id.er));

		view.findViewById(R.id.regoButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();

				BizTwitter_package151.this.runOnUiThread(new Runnable() {

					public void run() {
						loadDefaultChannelSection();
					}
				});
			}

		});

		view.findViewById(R.id.payButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BizTwitter_package151.this.runOnUiThread(new Runnable() {
					public void run() {
						dlg.dismiss();
						clickShopping.onClick(v);
					}
				});
			}

		});

	}

	/**
	 * Returns the installed package's versionName, or null when the package manager cannot find
	 * the package.
	 */
	public String getVersionName(Activity activity) {

		String s = null;
		try {

			PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			s = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return s;
	}

	private void setup() {
		Intent intent = new Intent();
		intent.setClass(this, SystemSetting.class);
		startActivity(intent);
	}

	/**
	 * Sends the current version, company id and pack type with no progress dialog. The answer
	 * arrives as "autoupdate".
	 */
	private void upDate() {
		netWork("autoupdate", this, new AutoUpdateParse(this.getVersionName(BizTwitter_package151.this), getResources()
				.getString(R.string.companyid), getString(R.string.packType)), false);
	}

	@SuppressWarnings("unchecked")
	public void backResultInterface(Vector vector, String netWorkStyle) {
		// The progress dialog closes on every answer, whatever its style or outcome, before
		// anything else happens.
		closeProgressDialog();
		if (vector != null) {
			// The first non-null answer deletes all cached files. The fileManager null check keeps
			// that to once per activity instance.
			if (fileManager == null) {

				fileManager = new FileManager();
				fileManager.deleteAllCacheFile();

			}
			// An empty channel answer is treated as a network error. Otherwise each main channel
			// with id "1", "2" or "3" is stored, and the sub-channels whose channelId matches that
			// id are attached. Example: sub-channels with channelIds 2, 2 and 3 give mc_channel
			// two entries, mc_interaction one, and leave mc_recommend with its own vector.
			if ("getchannel".equals(netWorkStyle)) {
				if (vector.size() != 0) {
					mChannelList = (ChannelList) vector.get(0);
					MainChannel mainChannel;

					for (int i = 0; i < mChannelList.getMainChannels().size(); i++) {
						mainChannel = mChannelList.getMainChannels().get(i);
						if ("1".equals(mainChannel.getId())) {
							mc_recommend = mainChannel;

							Vector<SubChannel> vSubChannels = new Vector<SubChannel>(3);
							SubChannel mSubChannel;

							for (int j = 0; j < mChannelList.getSubChannels().size(); j++) {
								mSubChannel = mChannelList.getSubChannels().get(j);
								if (mc_recommend.getId().equals(mSubChannel.getChannelId())) {
									vSubChannels.add(mSubChannel);
								}
							}
							// The vector replaces the main channel's own only when at least one
							// sub-channel matched.
							if (vSubChannels.size() != 0) {
								mc_recommend.setSubChannelVector(vSubChannels);
							}
						} else if ("2".equals(mainChannel.getId())) {
							mc_channel = mainChannel;

							Vector<SubChannel> vSubChannels = new Vector<SubChannel>(3);
							SubChannel mSubChannel;

							for (int j = 0; j < mChannelList.getSubChannels().size(); j++) {
								mSubChannel = mChannelList.getSubChannels().get(j);
								if (mc_channel.getId().equals(mSubChannel.getChannelId())) {
									vSubChannels.add(mSubChannel);
								}
							}
							if (vSubChannels.size() != 0) {
								mc_channel.setSubChannelVector(vSubChannels);
							}

						} else if ("3".equals(mainChannel.getId())) {
							mc_interaction = mainChannel;

							Vector<SubChannel> vSubChannels = new Vector<SubChannel>(3);
							SubChannel mSubChannel;

							for (int j = 0; j < mChannelList.getSubChannels().size(); j++) {
								mSubChannel = mChannelList.getSubChannels().get(j);
								if (mc_interaction.getId().equals(mSubChannel.getChannelId())) {
									vSubChannels.add(mSubChannel);
								}
							}
							if (vSubChannels.size() != 0) {
								mc_interaction.setSubChannelVector(vSubChannels);
							}
						}
					}
					// isLoading is cleared as soon as the first section request is sent, not when
					// its answer arrives.
					loadChannelFirstSection();
					isLoading = false;
				} else {
					netWorkError(netWorkStyle);
				}
			} else if ("getcouponlist".equals(netWorkStyle) || "getgroupbuylist".equals(netWorkStyle)
					|| "getatlaslist".equals(netWorkStyle) || "getbargainlist".equals(netWorkStyle)
					|| "gettrendslist".equals(netWorkStyle) || "getseckilllist".equals(netWorkStyle)) {
				// A channel list answer is kept in vector_channels and shown through init, and the
				// first such answer also triggers the automatic update check.
				vector_channels = vector;
				init(vector_channels, netWorkStyle);
				if (isFirstUpdate) {
					upDate();
					isFirstUpdate = false;
				}
			} else if ("getcommentlist".equals(netWorkStyle) || "getfaqlist".equals(netWorkStyle)) {
				loadInteractionView(vector, netWorkStyle);
				changeAppState(AppState_Interaction, AppState);
			} else if ("getrecommendlist".equals(netWorkStyle)) {
				loadRecommendView(vector, netWorkStyle);
			} else if ("login".equals(netWorkStyle)) {
				// The first element is a String array whose index 0 is the yes/no outcome. On
				// success the stored credentials from loginManager become current.
				String[] result = (String[]) vector.get(0);
				if ("yes".equals(result[0])) {
					LoginSuccess();
					Constants.mobileNum = loginManager.loadUserInfo()[0];
					Constants.password = loginManager.loadUserInfo()[1];
					Constants.isLogin = true;
				} else {
					showDialogMessage(DIALOG_LOGINFAIL_MESSAGE);
				}
			} else if ("getcoupon".equals(netWorkStyle)) {
				// On "yes" (any case), the couponItem prepared by sendCouponParameter is saved and
				// open pages reload; any other string is shown to the user as is.
				String result = (String) vector.get(0);
				if ("yes".equalsIgnoreCase(result)) {
					createDatabaseCoupon();
					databaseCoupon.saveCoupon(couponItem);
					Toast.makeText(BizTwitter_package151.this, getResources().getString(R.string.couponsuccess),
							Toast.LENGTH_SHORT).show();
					ReloadWebSite();
				} else {
					AlertDialog.Builder dlg = new AlertDialog.Builder(BizTwitter_package151.this);
					dlg.setMessage(result);
					dlg.setPositiveButton(R.string.ok, null);
					dlg.show();
				}
			} else if ("autoupdate".equals(netWorkStyle)) {
				// A one-element answer means no update; it is reported only when the check came
				// from the menu. A three-element answer holds the "yes" flag, the message text and
				// the download URL.
				if (vector.size() == 1) {
					if (vector.get(0).toString().equalsIgnoreCase("no") && isMenuUpdate) {
						isMenuUpdate = false;
						AlertDialog.Builder dlg = new AlertDialog.Builder(this);
						dlg.setMessage(getResources().getString(R.string.noupdate));
						dlg.setPositiveButton(R.string.ok, null);
						dlg.show();
					}
				} else if (vector.size() == 3) {
					if (vector.get(0).toString().equalsIgnoreCase("yes")) {
						// Kept in a field so the download button's listener can read it later and
						// open it with ACTION_VIEW.
						updateUrl = (String) vector.get(2);
						// setCancelable(false) means only the download or cancel button closes
						// this dialog.
						new AlertDialog.Builder(this)
								.setMessage((String) vector.get(1))
								.setCancelable(false)
								.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}).show();
					}
				}
			} else if ("searchlist".equals(netWorkStyle)) {
				loadSearchView(vector, netWorkStyle);
			} else {
				netWorkError(netWorkStyle);
			}

		} else {
			netWorkError(netWorkStyle);
		}
	}

	/**
	 * When no channel data was ever loaded, the app switches to offline mode. netError is set
	 * first so that loadView, reached through init, builds the map, search and shopping tabs
	 * disabled. The personal-center label is shown when coupons are stored locally. Once channel
	 * data exists, only a failed menu update check is reported.
	 */
	private void netWorkError(String netWorkStyle) {
		if (mc_channel == null || mc_channel.getSubChannelVector() == null) {
			Constants.netError = true;
			init(null, null);
			createDatabaseCoupon();
			if (databaseCoupon.getCouponDataBaseCount() > 0) {
				tv_login.setVisibility(View.INVISIBLE);
				tv_pcenter.setVisibility(View.VISIBLE);
				tv_pcenter.setOnTouchListener(clickPersonCenter);
			}

		} else {
			if (netWorkStyle.equals("autoupdate") && isMenuUpdate) {
				Toast.makeText(this, getResources().getString(R.string.autoupdate_error), Toast.LENGTH_SHORT).show();
				isMenuUpdate = false;
			}
		}
	}

	private Vector vector_channels;

	/**
	 * Picks the request from the parent id of the first channel sub-channel: "4" coupon, "3"
	 * bargain, "11" group buy, "10" atlas (with "2"), "9" trends (with the sub-channel id), "12"
	 * seckill. Any other id sends nothing. With no sub-channels, tabs are built offline-style
	 * through init and the update check runs once.
	 */
	public void loadChannelFirstSection() {
		if (mc_channel != null && mc_channel.getSubChannelVector().size() != 0) {
			SubChannel subChannel = mc_channel.getSubChannelVector().get(0);
			if ("4".equals(subChannel.getParentId())) {
				netWork("getcouponlist", BizTwitter_package151.this, new CouponListParse("", Constants.count,
						screenWidth, screenHeight), true);

			} else if ("3".equals(subChannel.getParentId())) {
				netWork("getbargainlist", BizTwitter_package151.this, new BargainListParser("", Constants.count,
						screenWidth, screenHeight), true);

			} else if ("11".equals(subChannel.getParentId())) {
				netWork("getgroupbuylist", BizTwitter_package151.this, new GroupBuyListParser("",
						Constants.count, screenWidth, screenHeight), true);

			} else if ("10".equals(subChannel.getParentId())) {
				netWork("getatlaslist", BizTwitter_package151.this, new AtlasListParser("", Constants.count, "2",
						screenWidth, screenHeight), true);

			} else if ("9".equals(subChannel.getParentId())) {
				netWork("gettrendslist", BizTwitter_package151.this, new TrendsListParser("", Constants.count,
						subChannel.getId(), screenWidth, screenHeight), true);

			} else if ("12".equals(subChannel.getParentId())) {
				netWork("getseckilllist", BizTwitter_package151.this, new SeckillListParser("", Constants.count,
						screenWidth, screenHeight), true);

			}
		} else {
			init(null, "");
			if (isFirstUpdate) {
				upDate();
				isFirstUpdate = false;
			}
		}
	}

	/**
	 * The first interaction sub-channel selects the request: parent id "2" loads the FAQ list and
	 * "13" the comment list. Any other id, or no sub-channels, sends nothing.
	 */
	private void loadInteractionFirstSection() {
		if (mc_interaction != null && mc_interaction.getSubChannelVector().size() != 0) {
			SubChannel subChannel = mc_interaction.getSubChannelVector().get(0);
			if ("2".equals(subChannel.getParentId())) {
				netWork("getfaqlist", BizTwitter_package151.this, new FAQListParse("", Constants.count), true);
			} else if ("13".equals(subChannel.getParentId())) {
				netWork("getcommentlist", BizTwitter_package151.this, new CommentListParse("", Constants.count),
						true);
			}
		}
	}

	private FileManager fileManager = null;

	public int getAppOldState() {
		return AppOldState;
	}

	/**
	 * AppState starts at -1 and AppOldState at 100, which match no tab case, so the first
	 * changeAppState resets no tab background. The option state is never stored in AppState.
	 */
	public int AppState = -1;
	private final int AppState_Recommend = 1;
	private final int AppState_Channel = 2;
	private final int AppState_Interaction = 3;
	private final int AppState_Option = 4;
	private final int AppState_Loading = 5;
	private final int AppState_Map = 6;
	private final int AppState_Search = 7;
	private final int AppState_Shopping = 8;
	private int AppOldState = 100;

	/**
	 * Restores the search view's style when it exists; the tab click handlers call this when the
	 * user leaves a tab.
	 */
	private void restoreSearchView() {
		if (searchView != null) {
			searchView.restoreStyle();
		}
	}

	// Resets the old tab's background, then highlights the new one; the option tab never becomes the current state.
	private void changeAppState(int newState, int oldState) {

		// Callers pass the current AppState as oldState, so the state being left is recorded
		// first. Example: Channel to Search sets AppOldState to Channel, un-highlights channel,
		// highlights search and sets AppState to Search; cancelling then calls
		// changeAppState(Channel, Search).
		AppOldState = oldState;
		switch (oldState) {
		case AppState_Recommend:
			msv_recommend.setBackgroundResource(R.drawable.recommend);
			break;
		case AppState_Channel:
			msv_channel.setBackgroundResource(R.drawable.channel);
			break;
		case AppState_Interaction:
			msv_interaction.setBackgroundResource(R.drawable.interaction);
			break;
		case AppState_Option:
			msv_option.setBackgroundResource(R.drawable.option);
			break;
		case AppState_Map:
			msv_map.setBackgroundResource(R.drawable.map);
			break;
		case AppState_Search:
			msv_search.setBackgroundResource(R.drawable.search);
			break;
		case AppState_Shopping:
			msv_shopping.setBackgroundResource(R.drawable.shopping);
			break;
		}

		if (newState != AppState_Option) {
			AppState = newState;
		}

		switch (newState) {
		case AppState_Recommend:
			msv_recommend.setBackgroundResource(R.drawable.recommended);
			break;
		case AppState_Channel:
			msv_channel.setBackgroundResource(R.drawable.channeled);
			break;
		case AppState_Interaction:
			msv_interaction.setBackgroundResource(R.drawable.interactioned);
			break;
		case AppState_Option:
			msv_option.setBackgroundResource(R.drawable.optioned);
			break;
		case AppState_Map:
			msv_map.setBackgroundResource(R.drawable.maped);
			break;
		case AppState_Search:
			msv_search.setBackgroundResource(R.drawable.searched);
			break;
		case AppState_Shopping:
			msv_shopping.setBackgroundResource(R.drawable.shoppinged);
			break;
		}

	}

	private String updateUrl = null;

	// Parses "key=value&key=value" parameters into a shopping item and stores it.
	public void sendShoppingParameter(String url) {
		// Splits on "&". A "key=" entry maps the key to "", an entry with no "=" sets the error
		// flag, and any later "=" stays in the value because the split limit is 2. Example:
		// "name=a=b&count=&x" gives name "a=b", count "", and an error for "x". With duplicate
		// keys the last one wins.
		String param[] = url.split("&");
		HashMap<String, String> hashMap = new HashMap<String, String>();
		boolean error = false;
		for (int i = 0; i < param.length; i++) {
			String temp = param[i];
			if (temp.endsWith("=")) {
				int equalIndex = temp.indexOf("=");
				String t = temp.substring(0, equalIndex);
				hashMap.put(t, "");
			} else {
				String[] kv = temp.split("=", 2);
				if (kv.length < 2) {
					error = true;
				} else {
					hashMap.put(kv[0], kv[1]);
				}
			}
		}

		// Keys absent from the string reach the item setters as null. The item is saved, and the
		// confirmation dialog is shown before the badge count is refreshed.
		if (!error) {
			ShoppingItem item = new ShoppingItem();
			item.setShoppingItemId(hashMap.get("shoppingitemid"));
			item.setName(hashMap.get("name"));
			item.setCount(hashMap.get("count"));
			item.setPrice(hashMap.get("price"));
			item.setPicUrl(hashMap.get("picurl"));
			item.setType(hashMap.get("type"));
			item.setDeadTime(hashMap.get("deadtime"));

			createDatabaseShopping();
			databaseShopping.saveShopping(item);

			shoppingSuccessDialog();
			// runOnUiThread runs the badge update at once when called on the UI thread, and
			// otherwise posts it there.
			runOnUiThread(new Runnable() {

				public void run() {
					updateShoppingCountView(databaseShopping.getShoppingDataBaseCount());
				}
			});
		} else {
			AlertDialog.Builder dlg = new AlertDialog.Builder(BizTwitter_package151.this);
			dlg.setMessage(getResources().getString(R.string.parametererror));
			dlg.setPositiveButton(R.string.ok, null);
			dlg.show();
		}
		hashMap.clear();

	}

	// Parses "key=value&key=value" parameters into a coupon item and requests the coupon download.
	public void sendCouponParameter(String decode_url, String URL) {
		// Same key/value parsing as sendShoppingParameter. The item is kept in the couponItem
		// field until the "getcoupon" answer saves it, so a second call before that answer
		// replaces the pending item.
		String param[] = decode_url.split("&");
		HashMap<String, String> hashMap = new HashMap<String, String>();
		boolean error = false;
		for (int i = 0; i < param.length; i++) {
			String temp = param[i];
			if (temp.endsWith("=")) {
				int equalIndex = temp.indexOf("=");
				String t = temp.substring(0, equalIndex);
				hashMap.put(t, "");
			} else {
				String[] kv = temp.split("=", 2);
				if (kv.length < 2) {
					error = true;
				} else {
					hashMap.put(kv[0], kv[1]);
				}
			}
		}

		if (!error) {
			couponItem = new CouponItem();
			couponItem.setId(hashMap.get("couponid"));
			couponItem.setName(hashMap.get("name"));
			couponItem.setValidity(hashMap.get("validity"));
			couponItem.setPicUrl(hashMap.get("picurl"));
			couponItem.setDownLoadedCount(hashMap.get("downloadedcount"));
			couponItem.setDetail(hashMap.get("detail"));
			couponItem.setShopName(hashMap.get("shopname"));
			couponItem.setWebUrl(URL);

			// The download request carries only the coupon id and shows no progress dialog.
			netWork("getcoupon", this, new DownLoadCouponParser(hashMap.get("couponid")), false);
		} else {
			AlertDialog.Builder dlg = new AlertDialog.Builder(BizTwitter_package151.this);
			dlg.setMessage(getResources().getString(R.string.parametererror));
			dlg.setPositiveButton(R.string.ok, null);
			dlg.show();
		}
		hashMap.clear();

	}

	/**
	 * Same arrow press feedback as clickPersonCenter, but releasing opens the phone-number login
	 * dialog.
	 */
	private View.OnTouchListener clickLogin = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			ImageView img = (ImageView) mainLayout.findViewById(R.id.arrowimg);

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (img != null) {
					img.setBackgroundResource(R.drawable.logoarrowed);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (img != null) {
					img.setBackgroundResource(R.drawable.logoarrow);
				}
				showInputPassWordDialog(BizTwitter_package151.this);
			}
			return true;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each database is closed only if it was opened, and the sound player is released.
		if (databaseCoupon != null) {
			databaseCoupon.close();
		}
		if (databaseShopping != null) {
			databaseShopping.close();
		}
		if (mplayer != null) {
			mplayer.release();
		}

	}

	/**
	 * Created on the first loginIm call and kept for later logins.
	 */
	private InstantMessage mIM;
	public static final int Code_Message = 200;

	/**
	 * Static and shared by every instance of this activity. Incoming instant messages are appended
	 * under its lock, and its size drives the personal-center count.
	 */
	public static Vector<String> messages = new Vector<String>(3);

	public static final int Code_Login = 100;


	/**
	 * For each of the three views with a stored URL, the web page reloads, with "&tel=" and
	 * "&pwd=" appended when logged in. The stored URL then gets those parameters appended whether
	 * or not the user is logged in. Example: "p?a=1" becomes "p?a=1&tel=N&pwd=P", and a second
	 * call appends another pair.
	 */
	private void ReloadWebSite() {
		if (channelView != null && channelView.getURL() != null) {
			ViewInformation v = new ViewInformation(this);
			if (Constants.isLogin) {
				channelView.setViewNoAddBack(v.loadWebView(channelView.getURL() + "&tel=" + Constants.mobileNum
						+ "&pwd=" + Constants.password), null);
			} else {
				channelView.setViewNoAddBack(v.loadWebView(channelView.getURL()), null);
			}
			channelView.setURL(channelView.getURL() + "&tel=" + Constants.mobileNum + "&pwd=" + Constants.password);
		} else if (channelView != null && channelView.getLinearLayout_PhotoInfo() != null) {
			channelView.getLinearLayout_PhotoInfo().findViewById(R.id.faq_tips).setVisibility(View.INVISIBLE);
		}

		if (interactionView != null && interactionView.getURL() != null) {
			ViewInformation v = new ViewInformation(this);
			if (Constants.isLogin) {
				interactionView.setViewNoAddBack(v.loadWebView(interactionView.getURL() + "&tel=" + Constants.mobileNum
						+ "&pwd=" + Constants.password), null);
			} else {
				interactionView.setViewNoAddBack(v.loadWebView(interactionView.getURL()), null);
			}
			interactionView.setURL(interactionView.getURL() + "&tel=" + Constants.mobileNum + "&pwd="
					+ Constants.password);
		}

		if (recommendView != null && recommendView.getURL() != null) {
			ViewInformation v = new ViewInformation(this);
			if (Constants.isLogin) {
				recommendView.setViewNoAddBack(v.loadWebView(recommendView.getURL() + "&tel=" + Constants.mobileNum
						+ "&pwd=" + Constants.password), null);
			} else {
				recommendView.setViewNoAddBack(v.loadWebView(recommendView.getURL()), null);
			}
			recommendView.setURL(recommendView.getURL() + "&tel=" + Constants.mobileNum + "&pwd=" + Constants.password);
		}

	}

	/**
	 * Handles framework login answers. "true" logs in, saves the credentials with both flags true,
	 * logs in to instant messaging and reloads pages. "false" shows the server message. "no" shows
	 * it with an OK button that opens SMS registration. The progress dialog closes in every case,
	 * including a null entity.
	 */
	public void netTaskResultInterface(BaseEntity myBaseEntity) {
		if (myBaseEntity != null) {
			if (myBaseEntity instanceof LoginResult) {
				LoginResult lr = (LoginResult) myBaseEntity;
				if ("true".equals(lr.getResult())) {
					Constants.isLogin = true;
					Constants.mobileNum = lr.getTel();
					// The password saved here is inputTelNum, the text typed into the login
					// dialog.
					Constants.password = inputTelNum;
					loginManager.saveUserInfo(lr.getTel(), Constants.password, true, true);
					LoginSuccess();
					loginIm();
					ReloadWebSite();
				} else if ("false".equals(lr.getResult())) {
					AlertDialog.Builder dlg = new AlertDialog.Builder(BizTwitter_package151.this);
					dlg.setMessage(lr.getMsg());
					dlg.setPositiveButton(R.string.ok, null);
					dlg.show();
				} else if ("no".equals(lr.getResult())) {
					AlertDialog.Builder dlg = new AlertDialog.Builder(BizTwitter_package151.this);
					dlg.setMessage(lr.getMsg());
					dlg.setPositiveButton(R.string.ok, Dialog_clickReg);
					dlg.show();
				}
			}
		}
		closeProgressDialog();
	}

	@Override
	public void getMessageInfo_Login(String loginInfo) {
		// The login-success toast appears only for the first "yes" this activity receives.
		if ("yes".equals(loginInfo)) {
			if (isShowSuccessDialog) {
				showToast(Toast.LENGTH_SHORT, getResources().getString(R.string.loginsuccess));
				isShowSuccessDialog = false;
			}
		}
	}

	private boolean isShowSuccessDialog = true;

	/**
	 * Shows a toast built from the entry_toast layout, with the text in its content view. type
	 * must be a Toast duration constant.
	 */
	protected void showToast(int type, String strContent) {
		LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewHolder = mInflater.inflate(R.layout.entry_toast, null);
		TextView textView = (TextView) viewHolder.findViewById(R.id.content);
		textView.setText(strContent);
		Toast toast = new Toast(this);
		toast.setView(viewHolder);
		toast.setDuration(type);
		toast.show();
	}

	// Stores each message; "content###datetime" entries are split into their parts.
	private void saveMessageToDB(Vector newMessages) {
		// Empty strings are skipped. A message counts as "content###datetime" only when the split
		// gives exactly two parts. Example: "a###b###c" gives three parts and is stored whole as
		// content, and "a###" gives one part because the trailing empty piece is dropped.
		for (int i = 0; i < newMessages.size(); i++) {
			String tempContext = (String) newMessages.get(i);
			if (!"".equals(tempContext)) {
				MessageInfo msg = new MessageInfo();
				String[] context = tempContext.split("###");
				if (context.length == 2) {
					msg.setDatetime(context[1]);
					msg.setContent(context[0]);
				} else {
					msg.setContent(tempContext);
				}
				Constants.messageDBManager.saveMessage(msg);
			}
		}
	}

	/**
	 * Every incoming string is added to the shared vector, including empty ones, which
	 * saveMessageToDB skips. The label count therefore includes them. The notification sound plays
	 * once per batch if the player exists.
	 */
	public void getMessageInfo_GetMessage(Vector messageinfo) {
		synchronized (messages) {
			for (int i = 0; i < messageinfo.size(); i++) {
				messages.add((String) messageinfo.get(i));
			}

		}
		this.saveMessageToDB(messageinfo);

		updateMessageNum(messages.size());
		if (mplayer != null) {
			mplayer.start();
		}
	}

	@Override
	protected void onResume() {

		// The label is refreshed from the shared vector each time the activity resumes, so
		// messages that arrived while it was hidden are counted.
		updateMessageNum(messages.size());
		super.onResume();

	}

	private void updateMessageNum(int size) {
		// A non-zero size shows the pcenter text followed by "(", the my_message text, the number
		// and ")". Example: 3 messages gives pcenter + "(" + my_message + "3)". Zero restores the
		// plain label.
		if (size != 0) {
			String str = getResources().getString(R.string.pcenter) + "("
					+ getResources().getString(R.string.my_message) + size + ")";
			tv_pcenter.setText(str);
			tv_pcenter.invalidate();
		} else {
			if (this.tv_pcenter != null) {
				tv_pcenter.setText(getResources().getString(R.string.pcenter));
				tv_pcenter.invalidate();
			}
		}
	}
}
