/*
 * Robolectric tests for the search dialog opened by tab 4, its result list with paging, and the
 * album screen that an album hit opens. search() fills in and submits the dialog, then returns it
 * so a test can dismiss a dialog that stays open after a refused query. The album test builds
 * AtlasInfoView_SearchResult from the intent that the result click started. It then drives photo
 * switching, comment paging, posting and the login poll, with the static Constants login fields as
 * shared state.
 */
package com.zalrorix.biztwitter_package151;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalrorix.biztwitter_package151.constant.Constants;
import com.zalrorix.biztwitter_package151.view.AtlasInfoView_SearchResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

public class SearchTest extends AppTestBase {
	private Dialog search(String text, int radio) {
		((ViewGroup) app.findViewById(R.id.main_section_view)).getChildAt(4).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.searchEdit)).setText(text);
		// A radio of 0 leaves the search type unchosen, and the first check expects that to be
		// refused.
		if (radio != 0) {
			((RadioButton) dialog.findViewById(radio)).setChecked(true);
		}
		dialog.findViewById(R.id.searchButton).performClick();
		return dialog;
	}

	private ListView results() {
		return (ListView) app.findViewById(R.id.searchList);
	}

	@Test
	public void searchChecksItsDialogListsPagesAndOpensHits() {
		start();
		waitFor(() -> app.findViewById(R.id.listview) != null);
		search("店铺", 0).dismiss();
		assertEquals("请选择搜索类型", ShadowToast.getTextOfLatestToast());
		search("", R.id.searchThemeRadio).dismiss();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		// Text equal to the field's hint is refused like empty text, with its own message.
		search("请输入关键字", R.id.searchThemeRadio).dismiss();
		assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());

		search("店铺新闻", R.id.searchThemeRadio);
		waitFor(() -> results() != null);
		assertEquals("共找到12条结果", ((TextView) app.findViewById(R.id.searchCountText)).getText().toString());
		// The adapter holds one row beyond the hits, so 11 rows mean 10 of the 12 hits on the
		// first page. The more button raises this to all 12 hits.
		assertEquals(10, results().getAdapter().getCount() - 1);
		app.findViewById(R.id.searchmorebutton).performClick();
		waitFor(() -> results().getAdapter().getCount() - 1 == 12);
		results().performItemClick(results().getChildAt(0), 0, 0);
		assertEquals("http://127.0.0.1:8151/page?kind=trends&id=1",
				shadowOf((WebView) app.findViewById(R.id.webview)).getLastLoadedUrl());
		// The first back leaves the hit's page for the results, and the second returns to the
		// start list.
		app.findViewById(R.id.back).performClick();
		assertNotNull(results());
		app.findViewById(R.id.back).performClick();
		assertTrue(texts(app.getMainLayout()).contains("川味小馆满百减二十"));
	}

	@Test
	public void albumHitOpensTheAlbumScreenWhichTakesComments() throws Exception {
		StubServer.start(data() + comments("11", 4) + comments("12", 11));
		start();
		waitFor(() -> app.findViewById(R.id.listview) != null);
		search("牌楼", R.id.searchCommentRadio);
		waitFor(() -> results() != null);
		assertTrue(texts(results()).contains("[相册]|商业街夜景|"));
		results().performItemClick(results().getChildAt(0), 0, 0);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The album hit starts the album screen with the album id and its photo count, 2 here,
		// which matches the 1 / 2 page label below.
		assertEquals("1", intent.getStringExtra("atlasId"));
		assertEquals(2, intent.getIntExtra("photoSize", 0));

		Constants.isLogin = true;
		Constants.mobileNum = "13800138000";
		ActivityController<AtlasInfoView_SearchResult> screen = Robolectric.buildActivity(AtlasInfoView_SearchResult.class,
				intent).setup();
		AtlasInfoView_SearchResult album = screen.get();
		assertEquals("1 / 2", ((TextView) album.findViewById(R.id.photoview_page)).getText().toString());
		LinearLayout comments = (LinearLayout) album.findViewById(R.id.photo_commentlist);
		assertEquals(5, comments.getChildCount());
		EditText field = (EditText) album.findViewById(R.id.photo_comment);
		// The comment field must take focus and accept typed keys through the activity's
		// dispatchKeyEvent; a screen that consumed the keys would fail here.
		field.requestFocus();
		album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertEquals("a", field.getText().toString());
		field.setText("夜色真美");
		album.findViewById(R.id.photo_submit).performClick();
		// The new comment appears first with the masked number while the list keeps 5 children, so
		// it takes the top place instead of lengthening the list.
		waitFor(() -> texts(comments).startsWith("138****8000|"));
		assertTrue(texts(comments).contains("夜色真美"));
		assertEquals(5, comments.getChildCount());
		Gallery photos = (Gallery) album.findViewById(R.id.photoview_gallery);
		photos.setSelection(1);
		TextView title = (TextView) album.findViewById(R.id.photoview_title);
		// Switching photo reloads the title and the comments asynchronously, so the wait covers
		// both.
		waitFor(() -> "夜市一角".equals(title.getText().toString()) && comments.getChildCount() == 5);
		album.findViewById(R.id.photo_find_more).performClick();
		waitFor(() -> texts(comments).contains("|c6|"));
		// Loading more comments keeps the current photo and its title.
		assertEquals("夜市一角", title.getText().toString());
		photos.setSelection(0);
		waitFor(() -> "灯光下的牌楼".equals(title.getText().toString()));
		// Going to photo 0 and back to photo 1 must restart photo 1's comments at the page holding
		// c11, so find more brings up c6 again.
		photos.setSelection(1);
		waitFor(() -> texts(comments).contains("|c11|"));
		album.findViewById(R.id.photo_find_more).performClick();
		waitFor(() -> texts(comments).contains("|c6|"));

		// The login poll shows the tip on the screen's thread, and a screen the system destroys polls no more.
		screen.recreate();
		// recreate destroys album and builds a new instance that screen.get() returns. The 3.5
		// seconds give the old instance time to poll if it had kept going.
		long polled = System.currentTimeMillis() + 3500;
		Constants.isLogin = false;
		waitFor(() -> screen.get().findViewById(R.id.faq_tips).getVisibility() == View.VISIBLE);
		waitFor(() -> System.currentTimeMillis() > polled);
		// album still refers to the destroyed instance, so its tip staying invisible shows that
		// its poll has stopped.
		assertEquals(View.INVISIBLE, album.findViewById(R.id.faq_tips).getVisibility());
		screen.get().findViewById(R.id.back).performClick();
		assertTrue(screen.get().isFinishing());
	}
}
