/*
 * Reuses the ThePNM screen for events by storing the events feed address under the preference key
 * that RssFragment reads as its feed.
 */
package com.dalvitix.pnm;

import android.content.Context;
import android.os.Bundle;

public class Events extends ThePNM {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSharedPreferences("com.dalvitix.pnm", Context.MODE_PRIVATE).edit()
				.putString("rss", "http://www.party-site.example/index.php?option=com_ninjarsssyndicator&feed_id=2&format=raw")
				.apply();
	}
}
