/*
 * Robolectric tests of the app's screens: main-screen buttons start the expected activities or
 * view links, Events stores its feed address, and the news list is fed by a local HTTP server
 * serving a two-item feed and one image. RssFragment's background threads are waited out by
 * polling while idling the main looper, which runs the runnables they post.
 */
package com.dalvitix.pnm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class ThePNMTest {

	/**
	 * Clicks the first view under the content root whose text contains the word, and returns the
	 * next intent the activity started.
	 */
	private static Intent click(ThePNM activity, String word) {
		ArrayList<View> views = new ArrayList<View>();
		activity.findViewById(android.R.id.content).findViewsWithText(views, word, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void mainScreenOpensEachScreenAndLink() {
		ThePNM activity = Robolectric.setupActivity(ThePNM.class);
		for (String button : new String[] { "News .ThePNM", "Events .Events", "Facebook .Facebook", "Info .Info",
				"Donate .Donate", "Website http://www.party-site.example", "Twitter https://twitter.com/partyaccount",
				"Instagram http://instagram.com/partyaccount" }) {
			// Each entry pairs a label with its target: a short class name such as .Events for
			// activities, or the data URI for links, which must also be ACTION_VIEW.
			String[] s = button.split(" ");
			Intent intent = click(activity, s[0]);
			assertEquals(s[1], intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString());
			assertEquals(intent.getComponent() == null, Intent.ACTION_VIEW.equals(intent.getAction()));
		}
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.getItem(0).getTitle());

		Robolectric.setupActivity(Info.class);
		Robolectric.setupActivity(Donate.class);
		View facebook = Robolectric.setupActivity(Facebook.class).findViewById(R.id.facebookWebView);
		assertEquals("https://www.facebook.com/partyaccount", shadowOf((WebView) facebook).getLastLoadedUrl());
	}

	@Test
	public void eventsReadsTheEventsFeed() {
		Events events = Robolectric.buildActivity(Events.class).create().get();
		assertEquals("http://www.party-site.example/index.php?option=com_ninjarsssyndicator&feed_id=2&format=raw",
				events.getSharedPreferences("com.dalvitix.pnm", 0).getString("rss", null));
	}

	/**
	 * Polls up to 100 times with 50 ms sleeps, about five seconds; on timeout it returns quietly
	 * and the later assertions fail.
	 */
	private static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static RssFragment news(String rss) throws Exception {
		ActivityController<ThePNM> controller = Robolectric.buildActivity(ThePNM.class).create();
		// The preference is committed after create but before start, when the test expects the
		// fragment to read it.
		controller.get().getSharedPreferences("com.dalvitix.pnm", 0).edit().putString("rss", rss).commit();
		RssFragment fragment = (RssFragment) controller.start().resume().visible().get()
				.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		await(() -> fragment.getListAdapter() != null);
		return fragment;
	}

	/**
	 * Describes a row as its title and whether its image is set, for example "One true".
	 */
	private static String row(ListView list, int i) {
		View row = list.getChildAt(i);
		return ((TextView) row.findViewById(R.id.itemTitle)).getText() + " "
				+ (((ImageView) row.findViewById(R.id.img)).getDrawable() != null);
	}

	@Test
	public void newsListOpensItsArticles() throws Exception {
		byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
		// Port 0 lets the system pick a free port, read back for the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			// /a.png returns the image bytes, and any other path returns the feed. Item One's
			// enclosure points back to this server, and item Two's escaped description parses to
			// <p>d2.
			byte[] body = exchange.getRequestURI().getPath().equals("/a.png") ? png
					: ("<rss><channel><title>Channel</title><item><title>One</title><enclosure url=\"" + base
							+ "/a.png\"/></item><item><title>Two</title><description>&lt;p>d2</description></item></channel></rss>").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		RssFragment fragment = news(base + "/feed");
		ListView list = fragment.getListView();
		// The image arrives after the adapter is set, so this waits again until row 0 shows it.
		await(() -> row(list, 0).equals("One true"));
		assertEquals(2, list.getCount());
		assertEquals("One true", row(list, 0));
		assertEquals("Two false", row(list, 1));

		// Clicking row 1 runs onListItemClick, and the intent it starts is used to build the
		// article screen.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
		PNMArticle article = Robolectric.buildActivity(PNMArticle.class, intent).setup().get();
		assertEquals("Two", ((TextView) article.findViewById(R.id.articleTitle)).getText().toString());
		assertEquals("<p>d2", shadowOf((WebView) article.findViewById(R.id.articleWebView)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void unreachableFeedLeavesAnEmptyList() throws Exception {
		// The test treats this address as unreachable, so readFeed's catch yields an empty list
		// that still sets an adapter.
		assertEquals(0, news("http://127.0.0.1:1/feed").getListAdapter().getCount());
	}
}
