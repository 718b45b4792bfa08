/*
 * Robolectric tests for the map tab and the main options menu, run against the local stub server
 * through AppTestBase. menu() sends a zero-based item index to the main activity's
 * onOptionsItemSelected, and alertMessage() reads the text of the newest alert dialog. Each test
 * then asserts on the dialogs, toasts and started intents that follow. Tests that need other
 * server data restart StubServer with an edited copy of data(), either before start() or, in the
 * update test, between steps.
 */
package com.zalrorix.biztwitter_package151;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.zalrorix.biztwitter_package151.map.Map;
import com.zalrorix.biztwitter_package151.setup.SystemSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.map.PointMapView;
import stub.server.StubServer;

public class MapMenuTest extends AppTestBase {
	private void menu(int item) {
		// Menu.FIRST is 1 in Android, so menu(0) selects item id 1. The tests use index 0 for the
		// update check, 1 for about, 2 for settings and 3 for exit.
		app.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + item));
	}

	private String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void mapTabShowsTheCompanyPositions() {
		start();
		((ViewGroup) app.findViewById(R.id.main_section_view)).getChildAt(3).performClick();
		// The fourth tab (index 3) hands the place name and two parallel coordinate arrays to the
		// started activity. The test then builds Map from that intent to check which view draws
		// them.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("城东商业街", intent.getStringExtra("name"));
		assertArrayEquals(new String[] { "39.9087", "39.9150" }, intent.getStringArrayExtra("lats"));
		assertArrayEquals(new String[] { "116.3975", "116.4040" }, intent.getStringArrayExtra("lngs"));
		Map map = Robolectric.buildActivity(Map.class, intent).setup().get();
		assertEquals(PointMapView.class, map.findViewById(R.id.map_view).getClass());
	}

	@Test
	public void mapTabWithoutPositionsSaysSo() throws Exception {
		// In multiline mode ^ matches at each line start, so every line beginning with position
		// and a tab is dropped, and the server has no positions to give.
		StubServer.start(data().replaceAll("(?m)^position\t.*\n", ""));
		start();
		((ViewGroup) app.findViewById(R.id.main_section_view)).getChildAt(3).performClick();
		assertEquals("暂无公司位置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuChecksForUpdatesShowsAboutAndAsksBeforeExit() throws Exception {
		start();
		waitFor(() -> app.findViewById(R.id.listview) != null);
		menu(0);
		waitFor(() -> "已是最新版本".equals(alertMessage()));
		menu(1);
		assertEquals("商务微博 版本1.0\n本地商家的手机客户端", alertMessage());
		menu(3);
		assertEquals("退出商务微博?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Raising the served version from 1.0 to 2.0 makes the next check offer the newer release
		// instead of reporting that the app is up to date.
		StubServer.start(data().replace("update\tversion=1.0\tmessage=新版本 1.0", "update\tversion=2.0\tmessage=新版本 2.0"));
		menu(0);
		waitFor(() -> "新版本 2.0".equals(alertMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peek waits without taking the intent, so getNextStartedActivity below still returns the
		// download request.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("http://127.0.0.1:8151/download/biztwitter.apk", shadowOf(app).getNextStartedActivity().getDataString());

		// With the server gone the check gets no answer, and this failure is expected as a toast
		// rather than a dialog.
		StubServer.stop();
		menu(0);
		waitFor(() -> "检查更新失败, 请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void settingsAreSavedAndShownAgain() {
		start();
		menu(2);
		Intent intent = shadowOf(app).getNextStartedActivity();
		SystemSetting setting = Robolectric.buildActivity(SystemSetting.class, intent).setup().get();
		((Spinner) setting.findViewById(R.id.spinnerFre)).setSelection(2);
		((CheckBox) setting.findViewById(R.id.pushnews)).setChecked(false);
		setting.findViewById(R.id.savesetup).performClick();
		// Building a second activity from the same intent shows that the choices outlived the
		// first instance. Spinner index 2 is the entry expected to read 60 minutes.
		SystemSetting again = Robolectric.buildActivity(SystemSetting.class, intent).setup().get();
		assertEquals("60 分钟", ((Spinner) again.findViewById(R.id.spinnerFre)).getSelectedItem());
		assertFalse(((CheckBox) again.findViewById(R.id.pushnews)).isChecked());
	}
}
