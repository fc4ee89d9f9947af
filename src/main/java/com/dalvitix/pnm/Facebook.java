/*
 * Loads a fixed Facebook page inside an embedded web view with JavaScript enabled.
 */
package com.dalvitix.pnm;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Facebook extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook);

		WebView webView = (WebView) findViewById(R.id.facebookWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps link navigation inside this view instead of handing it to
		// a browser app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("https://www.facebook.com/partyaccount");
	}
}
