/*
 * Tests login through the dialog: refusals that come back from the server, and the SMS offer for
 * an unregistered number. It also checks that logging in reloads an open page with credentials and
 * shows the message count, and that the next start logs in by itself. Finally, opening the
 * personal centre lists the messages and clears the count from its label.
 */
package com.zalrorix.biztwitter_package151;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.biztwitter_package151.constant.Constants;
import com.zalrorix.biztwitter_package151.person.PersonManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
	/**
	 * Sends a lone ACTION_UP at (0, 0); the login and personal-centre views are driven by touch
	 * events rather than performClick.
	 */
	private static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * Opens the login dialog, fills in the number and presses its button; the latest dialog is
	 * taken to be the login one.
	 */
	private void login(String tel) {
		tap(app.findViewById(R.id.login));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.username_edit)).setText(tel);
		dialog.findViewById(R.id.loginButton).performClick();
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void loginRefusalsShowTheServersMessage() {
		start();
		login("");
		// An empty number is refused without a server round trip, so no wait is needed; the later
		// refusals come from the server.
		assertEquals("请输入手机号码", alertMessage());
		login("123");
		waitFor(() -> "手机号码格式不正确".equals(alertMessage()));
		login("13900000000");
		waitFor(() -> alertMessage().startsWith("该号码尚未注册"));
		// Accepting the prompt starts an SMS intent, and the login button stays visible because no
		// login happened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals("smsto:12114", sms.getDataString());
		assertEquals("ZC151", sms.getStringExtra("sms_body"));
		assertEquals(View.VISIBLE, app.findViewById(R.id.login).getVisibility());
	}

	@Test
	public void loginReloadsTheOpenPageReceivesMessagesAndTheNextStartLogsInByItself() {
		start();
		waitFor(() -> app.findViewById(R.id.listview) != null);
		ListView list = (ListView) app.findViewById(R.id.listview);
		// Opening a row first means the login must reload that page with the credentials added.
		list.performItemClick(list.getChildAt(0), 0, 0);
		login("13800138000");
		waitFor(() -> app.tv_pcenter.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, app.findViewById(R.id.login).getVisibility());
		assertEquals("http://127.0.0.1:8151/page?kind=coupon&id=1&tel=13800138000&pwd=13800138000",
				shadowOf((WebView) app.findViewById(R.id.webview)).getLastLoadedUrl());
		// After login the personal-centre label shows the number of messages received.
		waitFor(() -> "个人中心(消息2)".equals(app.tv_pcenter.getText().toString()));
		assertEquals("登录成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content)).getText());
		assertTrue(Constants.isLogin);

		// Destroying the app and clearing the flag before starting again shows that the saved
		// number logs in on its own.
		controller.pause().stop().destroy();
		Constants.isLogin = false;
		start();
		waitFor(() -> Constants.isLogin && app.tv_pcenter.getVisibility() == View.VISIBLE);
		assertEquals("13800138000", Constants.mobileNum);
	}

	@Test
	public void personalCentreListsMessagesAndClearsTheCount() {
		start();
		login("13800138000");
		waitFor(() -> "个人中心(消息2)".equals(app.tv_pcenter.getText().toString()));
		tap(app.tv_pcenter);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("DefaultMessageState", intent.getStringExtra("LoadState"));
		PersonManager person = Robolectric.buildActivity(PersonManager.class, intent).setup().get();
		ListView list = (ListView) person.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(texts(list).contains("周末美食节开幕|2026-12-12 18:00|欢迎加入商业街会员|"));
		// Resuming after the personal centre has been opened puts the label back to its plain
		// text.
		controller.pause().resume();
		assertEquals("个人中心", app.tv_pcenter.getText().toString());
	}
}
