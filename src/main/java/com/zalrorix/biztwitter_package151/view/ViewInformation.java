/*
 * Builds a web page view with JavaScript on and returns it for the caller to attach. The page's
 * link loads are intercepted: "buy:" and "coupon:" links have their prefix removed and the rest
 * decoded before going to the activity, and other links load in the same view.
 */
package com.zalrorix.biztwitter_package151.view;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrorix.biztwitter_package151.BizTwitter_package151;
import com.zalrorix.biztwitter_package151.R;

/**
 * 条目的网页: 购买链接 (buy:编码的参数) 解码后交给 sendShoppingParameter, 优惠券链接 (coupon:编码的参数)
 * 解码后连同网页地址交给 sendCouponParameter, 其余链接在本页打开
 */
public class ViewInformation {
	private static final String BUY = "buy:";
	private static final String COUPON = "coupon:";
	private BizTwitter_package151 activity;

	public ViewInformation(BizTwitter_package151 activity) {
		this.activity = activity;
	}

	public View loadWebView(String url) {
		View view = activity.getLayoutInflater().inflate(R.layout.webview, null);
		WebView webView = (WebView) view.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// For example "buy:a%3D1" passes "a=1" on.
				if (link.startsWith(BUY)) {
					activity.sendShoppingParameter(Uri.decode(link.substring(BUY.length())));
				} else if (link.startsWith(COUPON)) {
					// view.getUrl() is the page currently shown, the one holding the coupon link.
					activity.sendCouponParameter(Uri.decode(link.substring(COUPON.length())), view.getUrl());
				} else {
					view.loadUrl(link);
				}
				// Returning true stops the WebView's own handling, so ordinary links load only
				// through the explicit loadUrl above.
				return true;
			}
		});
		webView.loadUrl(url);
		return view;
	}
}
