/*
 * Walks the album flow against the stub server, extended with extra comment lines. It opens the
 * album grid from section 6 and then the first photo. It checks comment paging, the login and
 * empty-text prompts, posting, switching photos, a refused post and going back. Each step waits
 * for the UI before asserting.
 */
package com.zalrorix.biztwitter_package151;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrorix.biztwitter_package151.constant.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

public class AtlasTest extends AppTestBase {
	private String text(int id) {
		return ((TextView) app.findViewById(id)).getText().toString();
	}

	private int comments() {
		return ((LinearLayout) app.findViewById(R.id.photo_commentlist)).getChildCount();
	}

	private String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void albumOpensPhotosWithCommentsAndTakesANewComment() throws Exception {
		// Adds four comments for photo 11, and eleven (c1 to c11) for photo 12 via comments().
		StubServer.start(data() + "comment\tphoto=11\tdetail=c3\ncomment\tphoto=11\tdetail=c4\n"
				+ "comment\tphoto=11\tdetail=c5\ncomment\tphoto=11\tdetail=oldest first\n" + comments("12", 11));
		start();
		waitFor(() -> app.findViewById(R.id.listview) != null);
		Gallery sections = (Gallery) app.findViewById(R.id.channel_section);
		// Taps section 6 directly, with a row view built from the gallery adapter.
		sections.performItemClick(sections.getAdapter().getView(6, null, sections), 6, 6);
		waitFor(() -> app.findViewById(R.id.atlas_gridview) != null);
		GridView grid = (GridView) app.findViewById(R.id.atlas_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(texts(grid).contains("商业街夜景|美食节|"));

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The first page of comments shows five rows.
		waitFor(() -> app.findViewById(R.id.photoview_title) != null && comments() == 5);
		assertEquals("灯光下的牌楼", text(R.id.photoview_title));
		assertEquals("1 / 2", text(R.id.photoview_page));
		// The photo view hides the section bar.
		assertNull(app.findViewById(R.id.main_section_view));
		assertEquals(View.VISIBLE, app.findViewById(R.id.faq_tips).getVisibility());
		// "More" replaces the list with the next page, here one row, and hides the button.
		app.findViewById(R.id.photo_find_more).performClick();
		waitFor(() -> comments() == 1);
		assertEquals(View.INVISIBLE, app.findViewById(R.id.photo_find_more).getVisibility());

		// Logged out, submitting shows a login prompt; logged in with empty text, it asks for
		// content.
		app.findViewById(R.id.photo_submit).performClick();
		assertEquals("请先登录", dialogTitle());
		Constants.isLogin = true;
		Constants.mobileNum = "13800138000";
		app.findViewById(R.id.photo_submit).performClick();
		assertEquals("请输入评论内容", dialogTitle());
		((EditText) app.findViewById(R.id.photo_comment)).setText("灯笼很好看");
		app.findViewById(R.id.photo_submit).performClick();
		// The new comment shows first, with the number's middle four digits masked, and the input
		// box is cleared.
		waitFor(() -> texts(app.findViewById(R.id.photo_commentlist)).startsWith("138****8000|"));
		assertEquals("", text(R.id.photo_comment));

		Gallery photos = (Gallery) app.findViewById(R.id.photoview_gallery);
		photos.setSelection(1);
		waitFor(() -> "夜市一角".equals(text(R.id.photoview_title)));
		assertEquals("2 / 2", text(R.id.photoview_page));

		// An unregistered number makes the post fail with a toast.
		Constants.mobileNum = "13900000000";
		((EditText) app.findViewById(R.id.photo_comment)).setText("unregistered");
		app.findViewById(R.id.photo_submit).performClick();
		waitFor(() -> "发表失败".equals(ShadowToast.getTextOfLatestToast()));
		app.findViewById(R.id.photo_find_more).performClick();
		// Comments show newest first, so page two of photo 12 reaches c6 while page one holds c11.
		// Switching photos away and back starts again from page one.
		waitFor(() -> texts(app.findViewById(R.id.photo_commentlist)).contains("|c6|"));
		photos.setSelection(0);
		waitFor(() -> "灯光下的牌楼".equals(text(R.id.photoview_title)));
		photos.setSelection(1);
		waitFor(() -> texts(app.findViewById(R.id.photo_commentlist)).contains("|c11|"));
		app.findViewById(R.id.photo_find_more).performClick();
		waitFor(() -> texts(app.findViewById(R.id.photo_commentlist)).contains("|c6|"));

		// Back leaves the photo for the album grid and the section bar returns.
		back();
		assertNotNull(app.findViewById(R.id.atlas_gridview));
		assertNotNull(app.findViewById(R.id.main_section_view));
	}
}
