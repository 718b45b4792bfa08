/*
 * Exercises the channel sections against the stub server. The tests cover picture caching,
 * page-by-page loading, uncached failed downloads, the error dialog when the server is gone,
 * opening a row's page with login details, and the about screen's dial action. The gallery is
 * allowed to settle before every tap.
 */
package com.zalrorix.biztwitter_package151;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalrorix.biztwitter_package151.constant.Constants;
import com.zalrorix.biztwitter_package151.picmanager.FileManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import stub.server.StubServer;

public class ChannelTest extends AppTestBase {
	private ListView list() {
		return (ListView) app.findViewById(R.id.listview);
	}

	/** Lets the section gallery's scrolling end, as it has before a user taps again. */
	private Gallery settledSections() {
		Gallery sections = (Gallery) app.findViewById(R.id.channel_section);
		// Moving the clock a second lets a pending scroll run its course.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// Settled once the selected item's centre lines up with the gallery's centre.
		waitFor(() -> sections.getSelectedView().getLeft() + sections.getSelectedView().getWidth() / 2 == sections
				.getWidth() / 2);
		return sections;
	}

	private void press(int arrow) {
		settledSections();
		app.findViewById(arrow).performClick();
	}

	private void openSection(int position) {
		Gallery sections = settledSections();
		sections.setSelection(position);
		sections.performItemClick(sections.getAdapter().getView(position, null, sections), position, position);
	}

	@Test
	public void sectionsShowTheirRowsCachePicturesAndPage() {
		start();
		waitFor(() -> list() != null);
		FileManager fm = new FileManager();
		// FileManager maps the picture URL to its cache file name; the test waits for the download
		// to land there.
		String picture = fm.getFileName("http://127.0.0.1:8151/pic/coupon1.png");
		waitFor(() -> fm.isFileExist(picture));
		assertNotNull(fm.loadFile(picture));
		waitFor(() -> ((ImageView) list().getChildAt(0).findViewById(R.id.coupont_item_img)).getDrawable() != null);

		press(R.id.channel_rightbutton);
		waitFor(() -> texts(app.getMainLayout()).contains("双人火锅套餐|团购价：98元|原价：188元 折扣：5.2折 节省：90元|"));

		openSection(4);
		waitFor(() -> list().getAdapter().getCount() == 10 && texts(list()).contains("店铺新闻第 1 期"));
		// Asking the adapter for the last row of a page (position 9) triggers the next page load,
		// taking the count from 10 to 12.
		list().getAdapter().getView(9, null, list());
		waitFor(() -> list().getAdapter().getCount() == 12);

		// Leaving and coming back reloads the section from its first page, so the count is 10
		// again before paging to 12.
		press(R.id.channel_leftbutton);
		waitFor(() -> texts(app.getMainLayout()).contains("蓝牙耳机|原价：299元|秒杀价：99元|编号：SK1001|"));
		press(R.id.channel_rightbutton);
		waitFor(() -> list().getAdapter().getCount() == 10 && texts(list()).contains("店铺新闻第 1 期"));
		list().getAdapter().getView(9, null, list());
		waitFor(() -> list().getAdapter().getCount() == 12);
	}

	@Test
	public void eachPageLoadsOnceShowsItsRowsAndTheLastAsksForNoMore() throws Exception {
		// Adds 23 rows to section 5 so it spans several pages of ten.
		StubServer.start(data() + "trends\tsection=100000237\ttitle=夜市摊位\n".repeat(23));
		start();
		waitFor(() -> list() != null);
		openSection(5);
		waitFor(() -> list().getCount() == 10);
		list().getAdapter().getView(9, null, list());
		// Asking for row 9 twice still loads one page: the count reaches 20, not 30.
		list().getAdapter().getView(9, null, list());
		waitFor(() -> list().getCount() == 20);
		list().getAdapter().getView(19, null, list());
		waitFor(() -> list().getCount() == 25);
		// The last page's end row starts no load, so no progress dialog is showing.
		list().getAdapter().getView(24, null, list());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPictureThatFailsToDownloadIsNotCachedAsItsPlaceholder() throws Exception {
		// Gives one picture an invalid percent escape so its download fails, while the other album
		// picture still downloads.
		StubServer.start(data().replace("pic=atlas1.png", "pic=atlas%zz.png"));
		start();
		waitFor(() -> list() != null);
		openSection(6);
		waitFor(() -> app.findViewById(R.id.atlas_gridview) != null);
		FileManager fm = new FileManager();
		waitFor(() -> fm.isFileExist(fm.getFileName("http://127.0.0.1:8151/pic/atlas2.png")));
		assertFalse(fm.isFileExist(fm.getFileName("http://127.0.0.1:8151/pic/atlas%zz.png")));
	}

	@Test
	public void aSectionThatCannotLoadShowsTheErrorCode() {
		start();
		waitFor(() -> list() != null);
		// Stopping the server after the first load makes opening section 1 fail, which shows a
		// dialog whose title begins with the error-code prefix.
		StubServer.stop();
		openSection(1);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith("错误代码："));
	}

	@Test
	public void rowOpensItsPageAndBackReturns() {
		// Logged-in state makes the row's page URL carry the tel and pwd parameters.
		Constants.isLogin = true;
		Constants.mobileNum = "13800138000";
		Constants.password = "13800138000";
		start();
		waitFor(() -> list() != null);
		list().performItemClick(list().getChildAt(1), 1, 1);
		WebView page = (WebView) app.findViewById(R.id.webview);
		assertEquals("http://127.0.0.1:8151/page?kind=coupon&id=2&tel=13800138000&pwd=13800138000",
				shadowOf(page).getLastLoadedUrl());
		back();
		assertNotNull(list());
		// Back removes the web view and shows the list again.
		assertEquals(null, app.findViewById(R.id.webview));
	}

	@Test
	public void aboutUsShowsTheCompanyAndDialsItsPhone() {
		start();
		waitFor(() -> list() != null);
		openSection(7);
		waitFor(() -> app.findViewById(R.id.about_telphone) != null);
		assertTrue(texts(app.getMainLayout()), texts(app.getMainLayout()).contains("公司：城东商业街商户联合会|电话：01065550151|"));
		waitFor(() -> ((ImageView) app.findViewById(R.id.about_img)).getDrawable() != null);
		app.findViewById(R.id.about_telphone).performClick();
		// Tapping the phone starts an ACTION_DIAL intent with a tel: URI of the shown number.
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01065550151", dial.getDataString());
	}
}
