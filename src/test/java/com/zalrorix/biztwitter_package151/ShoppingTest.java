/*
 * Robolectric tests for links inside item pages that fill the cart or save coupons, and for the
 * cart screen and personal centre that show the results. tapLinkInPage() opens a list row's page,
 * finds its first buy: or coupon: link in the served HTML, and passes that link to the page's
 * WebViewClient. The tests then check the badge, the cart totals, the rows stored in
 * DatabaseShopping or DatabaseCoupon, and the server's answers.
 */
package com.zalrorix.biztwitter_package151;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorix.biztwitter_package151.entity.shopping.ShoppingItem;
import com.zalrorix.biztwitter_package151.person.DatabaseCoupon;
import com.zalrorix.biztwitter_package151.person.DatabaseShopping;
import com.zalrorix.biztwitter_package151.person.PersonManager;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

public class ShoppingTest extends AppTestBase {
	private ListView list() {
		return (ListView) app.findViewById(R.id.listview);
	}

	/** Opens the row's page and hands its link to the page's WebViewClient, as a tap in the page would. */
	private void tapLinkInPage(int row) throws Exception {
		waitFor(() -> list() != null && list().getChildCount() > row);
		list().performItemClick(list().getChildAt(row), row, row);
		WebView page = (WebView) app.findViewById(R.id.webview);
		String url = shadowOf(page).getLastLoadedUrl();
		// Group 1 is the whole link including its buy or coupon scheme, and only the first match
		// in the page is used.
		Matcher link = Pattern.compile("href=\"((buy|coupon):[^\"]+)\"").matcher(
				new String(new URL(url).openStream().readAllBytes(), "UTF-8"));
		assertTrue(link.find());
		// shouldOverrideUrlLoading is called directly because the page never runs in the shadow
		// WebView.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
	}

	private String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void buyLinksFillTheCartWithBadgeAndTotal() throws Exception {
		start();
		// The right channel button lists the buyable items, and rows 0 and 1 are bought in turn.
		app.findViewById(R.id.channel_rightbutton).performClick();
		waitFor(() -> texts(app.getMainLayout()).contains("双人火锅套餐"));
		tapLinkInPage(0);
		back();
		tapLinkInPage(1);
		TextView badge = (TextView) ((ViewGroup) ((ViewGroup) app.findViewById(R.id.main_section_view))
				.getChildAt(5)).getChildAt(1);
		waitFor(() -> "2".equals(badge.getText().toString()));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.payButton).performClick();
		waitFor(() -> app.findViewById(R.id.shoppingList) != null);
		// One of each item gives a total of 98 + 39 = 137.0.
		assertTrue(texts(app.getMainLayout()).contains("双人火锅套餐|数量：1|单价：98元|精剪洗吹|数量：1|单价：39元|合计：137.0元|"));
	}

	@Test
	public void buyLinkKeepsAValueWithAnEqualsSignAndRefusesASegmentWithoutOne() throws Exception {
		// The picture value gains ?v=2, which holds its own =. The second item's name gains &,
		// which the test expects to split off a segment that has no =.
		StubServer.start(data().replace("pic=gb1.png", "pic=gb1.png?v=2").replace("name=精剪洗吹", "name=洗&吹"));
		start();
		app.findViewById(R.id.channel_rightbutton).performClick();
		waitFor(() -> texts(app.getMainLayout()).contains("双人火锅套餐"));
		tapLinkInPage(0);
		// The stored URL ends in gb1.png?v=2, so the value is kept whole after its first =.
		assertEquals("http://127.0.0.1:8151/pic/gb1.png?v=2",
				new DatabaseShopping(app).getShoppingItemSrollData(0, 5).get(0).getPicUrl());
		back();
		tapLinkInPage(1);
		assertEquals("参数错误", alertMessage());
		// The refused link adds nothing, which leaves the first item as the only cart row.
		assertEquals(1, new DatabaseShopping(app).getShoppingDataBaseCount());
	}

	@Test
	public void cartShowsFiveRowsThenLoadsMoreAsItScrolls() {
		DatabaseShopping cart = new DatabaseShopping(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 7; i++) {
			ShoppingItem item = new ShoppingItem();
			item.setName("item" + i);
			item.setCount("1");
			item.setPrice("1.1");
			// The items are saved through the application context before start(), so the cart
			// opens with 7 stored rows.
			cart.saveShopping(item);
		}
		start();
		((ViewGroup) app.findViewById(R.id.main_section_view)).getChildAt(5).performClick();
		ListView rows = (ListView) app.findViewById(R.id.shoppingList);
		assertEquals(5, rows.getAdapter().getCount());
		// Selecting row 4, the last of the first five, makes the list load the other two.
		rows.setSelection(4);
		waitFor(() -> rows.getAdapter().getCount() == 7);
		assertEquals("item7", ((ShoppingItem) rows.getAdapter().getItem(6)).getName());
		// Seven items at 1.1 each give a total of 7.7.
		assertTrue(texts(app.getMainLayout()).contains("|合计：7.7元|"));
	}

	@Test
	public void couponLinkSavesTheCouponOnceAndTheServerRefusesAgain() throws Exception {
		StubServer.start(data().replace("pic=coupon2.png", "pic=coupon2.png?v=2"));
		start();
		// Without a channel switch, row 1 of the start list is the coupon whose page holds the
		// coupon link.
		tapLinkInPage(1);
		waitFor(() -> "优惠券下载成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("http://127.0.0.1:8151/pic/coupon2.png?v=2",
				new DatabaseCoupon(app).getCoupons().get(0).getPicUrl());
		back();
		tapLinkInPage(1);
		// The server refuses a second download of the same coupon, and the app shows this as an
		// alert.
		waitFor(() -> "您已下载过该优惠券".equals(alertMessage()));

		PersonManager person = Robolectric.buildActivity(PersonManager.class, new Intent()).setup().get();
		ListView coupons = (ListView) person.findViewById(R.id.listview);
		assertEquals(1, coupons.getAdapter().getCount());
		assertTrue(texts(coupons).contains("鲜果屋八折券|2027-02-28|"));
		// The coupon row is expected to hold no view with the coupon picture id.
		assertEquals(null, coupons.getChildAt(0).findViewById(R.id.coupont_item_img));
	}
}
