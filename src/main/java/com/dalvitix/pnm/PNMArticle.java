/*
 * Displays one feed article, with the title extra in a text view and the description extra in a
 * web view, both read from the starting intent.
 */
package com.dalvitix.pnm;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

public class PNMArticle extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsarticle);

		((TextView) findViewById(R.id.articleTitle)).setText(getIntent().getStringExtra("articleTitle"));
		WebView webView = (WebView) findViewById(R.id.articleWebView);
		// The description is rendered as HTML markup rather than plain text, so "<p>d2" shows as a
		// paragraph.
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("description"), "text/html", "UTF-8", null);
	}
}
