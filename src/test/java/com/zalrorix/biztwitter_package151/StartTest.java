/*
 * Robolectric tests for the first screen. Online, it shows the title, three rows of the start list
 * and clickable tabs. Offline, it greys the first six tabs and leaves the personal centre tab
 * (index 6) active for coupons saved locally. Back at the root asks to exit. The offline test
 * stops StubServer and saves a coupon before start(), so the app comes up without a server but
 * with local content.
 */
package com.zalrorix.biztwitter_package151;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrorix.biztwitter_package151.entity.channel.coupon.CouponItem;
import com.zalrorix.biztwitter_package151.person.DatabaseCoupon;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

public class StartTest extends AppTestBase {
	@Test
	public void startShowsTabsAndFirstSectionOfChannelTwo() {
		start();
		waitFor(() -> app.findViewById(R.id.listview) != null);
		assertEquals("商务微博", ((android.widget.TextView) app.findViewById(R.id.logoTitle)).getText());
		ListView list = (ListView) app.findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(texts(app.getMainLayout()).contains("川味小馆满百减二十|2027-03-31|"));
		ViewGroup tabs = (ViewGroup) app.findViewById(R.id.main_section_view);
		// The section bar has 7 tabs, and each is expected to have a click listener once the
		// server has answered.
		for (int i = 0; i < 7; i++) {
			assertTrue("tab " + i, tabs.getChildAt(i).hasOnClickListeners());
		}
	}

	@Test
	public void offlineStartGreysTabsAndShowsPersonalCentreForLocalCoupons() {
		StubServer.stop();
		CouponItem coupon = new CouponItem();
		coupon.setName("saved");
		new DatabaseCoupon(RuntimeEnvironment.getApplication()).saveCoupon(coupon);
		start();
		assertEquals("网络连接失败, 请检查网络", ShadowToast.getTextOfLatestToast());
		ViewGroup tabs = (ViewGroup) app.findViewById(R.id.main_section_view);
		for (int i = 0; i < 6; i++) {
			assertFalse("tab " + i, tabs.getChildAt(i).hasOnClickListeners());
		}
		assertTrue(tabs.getChildAt(6).hasOnClickListeners());
		assertEquals(View.VISIBLE, app.tv_pcenter.getVisibility());
	}

	@Test
	public void backAtTheRootAsksToExit() {
		start();
		waitFor(() -> app.findViewById(R.id.listview) != null);
		back();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("退出商务微博?", shadowTitle());
	}

	private static String shadowTitle() {
		// Shadows.shadowOf is named in full here because this file does not import it statically.
		return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}
}
