/*
 * Robolectric tests for the recommend tab (index 0) and the interaction tab (index 2) of the main
 * screen. tab() picks a child of the section bar, dialogTitle() reads the newest alert, and rows()
 * counts the question rows in faq_layout_view. The interaction test walks one screen through the
 * login checks, a refused question, an accepted question, a section switch and paging. It relies
 * on the static Constants login fields that it sets.
 */
package com.zalrorix.biztwitter_package151;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalrorix.biztwitter_package151.constant.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.StubServer;

public class RecommendInteractionTest extends AppTestBase {
	private View tab(int index) {
		return ((ViewGroup) app.findViewById(R.id.main_section_view)).getChildAt(index);
	}

	private String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private int rows() {
		return ((LinearLayout) app.findViewById(R.id.faq_layout_view)).getChildCount();
	}

	@Test
	public void recommendTabListsItemsThatOpenTheirPages() {
		start();
		tab(0).performClick();
		waitFor(() -> texts(app.getMainLayout()).contains("本周推荐: 双人火锅|98 元享双人套餐|本周推荐: 鲜果屋|"));
		ListView list = (ListView) app.findViewById(R.id.listview);
		// Position 1 is the second listed item, and the page URL identifies it as id=2.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("http://127.0.0.1:8151/page?kind=recommend&id=2",
				shadowOf((WebView) app.findViewById(R.id.webview)).getLastLoadedUrl());
		// The first back returns from the page to the list. The second, at the root, asks whether
		// to exit.
		back();
		assertTrue(texts(app.getMainLayout()).contains("本周推荐: 鲜果屋"));
		back();
		assertEquals("退出商务微博?", dialogTitle());
	}

	@Test
	public void recommendTabIsGreyedWhenTheServerHasNone() throws Exception {
		// Dropping every line that starts with recommend and a tab leaves no recommendations, so
		// tab 0 gets no click listener.
		StubServer.start(data().replaceAll("(?m)^recommend\t.*\n", ""));
		start();
		assertFalse(tab(0).hasOnClickListeners());
	}

	@Test
	public void interactionShowsQuestionsTakesOneAndPages() throws Exception {
		StringBuilder more = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			// Ten extra records are named 139****11 to 139****110, with details comment 1 to
			// comment 10, so the comment section holds more rows than one page shows.
			more.append("comment\tphoto=12\tname=139****1").append(i).append("\tdate=2026-12-05\tdetail=comment ").append(i).append('\n');
		}
		StubServer.start(data() + more);
		start();
		tab(2).performClick();
		waitFor(() -> app.findViewById(R.id.faq_layout_view) != null);
		assertTrue(texts(app.getMainLayout()).contains("139****0004|2026-12-04 15:20|可以停车吗?|客服|2026-12-04 16:00|地下停车场有 300 个车位。|"));
		// With only the default questions shown, the more button stays hidden.
		assertEquals(View.GONE, app.findViewById(R.id.faq_find_more).getVisibility());

		app.findViewById(R.id.faq_submit).performClick();
		assertEquals("请先登录", dialogTitle());
		Constants.isLogin = true;
		Constants.mobileNum = "13900000000";
		app.findViewById(R.id.faq_submit).performClick();
		assertEquals("请输入问题", dialogTitle());
		((EditText) app.findViewById(R.id.faq_ask)).setText("周日营业吗?");
		app.findViewById(R.id.faq_submit).performClick();
		// The server is expected to refuse the first number and accept the second. The question is
		// typed again before the retry.
		waitFor(() -> "提问失败".equals(dialogTitle()));
		Constants.mobileNum = "13800138000";
		((EditText) app.findViewById(R.id.faq_ask)).setText("周日营业吗?");
		app.findViewById(R.id.faq_submit).performClick();
		// The accepted question joins the list as a third row, shown first with the number masked:
		// 13800138000 appears as 138****8000.
		waitFor(() -> rows() == 3);
		assertTrue(texts(app.findViewById(R.id.faq_layout_view)).startsWith("138****8000|"));

		Gallery sections = (Gallery) app.findViewById(R.id.interaction_section);
		sections.performItemClick(sections.getAdapter().getView(1, null, sections), 1, 1);
		// Section 1 lists the comments. Its first page holds 10 rows, and find more loads the rest
		// up to 12, after which the button hides.
		waitFor(() -> texts(app.getMainLayout()).contains("comment 10|"));
		assertEquals(10, rows());
		app.findViewById(R.id.faq_find_more).performClick();
		waitFor(() -> rows() == 12);
		assertEquals(View.GONE, app.findViewById(R.id.faq_find_more).getVisibility());
		back();
		assertEquals("退出商务微博?", dialogTitle());
	}
}
