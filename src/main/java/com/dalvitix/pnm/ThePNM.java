/*
 * Main screen activity: on creation it stores the feed address in private shared preferences, then
 * adds an RssFragment into the fragment container the first time the activity is created. The
 * remaining public methods route button clicks to other activities or to a browser. PNMArticle
 * sends the description and selectedTitle fields as extras, so those fields must be assigned
 * before it is called.
 */
package com.dalvitix.pnm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ThePNM extends FragmentActivity {
	ArrayAdapter<String> adapter;
	private ListView mList;
	String initdescription = "";
	/**
	 * Both start empty and reach PNMArticle unchanged unless assigned before it runs.
	 */
	String description = "";
	String selectedTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thepnm);

		SharedPreferences prefs = getSharedPreferences(
				"com.dalvitix.pnm", Context.MODE_PRIVATE);
		String rss = "http://www.party-site.example/index.php?option=com_ninjarsssyndicator&feed_id=1&format=raw";
		// Written on every creation, overwriting any earlier "rss" value; apply saves in the
		// background without blocking onCreate.
		prefs.edit().putString("rss", rss).apply();


		// A non-null bundle means the activity is being recreated and the fragment manager
		// restores the fragment it already held, so adding another here would stack a second
		// RssFragment.
		if (savedInstanceState == null) {
			addRssFragment();
		}
	}

	private void addRssFragment() {

		// 1. get a reference to the FragmentManager
		FragmentManager manager = getSupportFragmentManager();

		// 2. get FragmentTransaction
		FragmentTransaction transaction = manager.beginTransaction();

		// 3. create first fragment
		RssFragment fragment = new RssFragment();

		// 3. add Fragment
		transaction.add(R.id.fragment_container, fragment);

		// 4. commit the transaction
		transaction.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Ensures the saved bundle is non-null, which is the only thing onCreate tests before
		// skipping addRssFragment.
		outState.putBoolean("fragment_added", true);
	}

	/**
	 * Reads the fields at call time and passes them under the keys "description" and
	 * "articleTitle".
	 */
	public void PNMArticle() {
		Intent PNMArticleIntent = new Intent(this, PNMArticle.class);
		PNMArticleIntent.putExtra("description", description);
		PNMArticleIntent.putExtra("articleTitle", selectedTitle);
		startActivity(PNMArticleIntent);
	}

	/**
	 * Methods taking a single View match the signature android:onClick expects; each builds an
	 * explicit intent for its target activity.
	 */
	public void article(View v) {
		Intent infoIntent = new Intent(this, Info.class);
		startActivity(infoIntent);
	}

	public void startMainActivity(View v) {
		Intent infoIntent = new Intent(this, Info.class);
		startActivity(infoIntent);
	}

	public void startEventsActivity(View v) {
		Intent EventsIntent = new Intent(this, Events.class);
		startActivity(EventsIntent);
	}

	public void startFacebookActivity(View v) {
		Intent facebookIntent = new Intent(this, Facebook.class);
		startActivity(facebookIntent);
	}

	public void startDonateActivity(View v) {
		Intent donateIntent = new Intent(this, Donate.class);
		startActivity(donateIntent);
	}
	
	public void ThePNMActivity(View v) {
		Intent thePNMIntent = new Intent(this, ThePNM.class);
		startActivity(thePNMIntent);
	}
	
	public void openWebLink(View v){
		  Intent intent = new Intent();
		  intent.setAction(Intent.ACTION_VIEW);
		  intent.addCategory(Intent.CATEGORY_BROWSABLE);
		  // The clicked view's id selects which address to open, and the browsable category limits
		  // the match to apps that can open web links.
		  if (v.getId() == R.id.pnmurl){
			  intent.setData(Uri.parse("http://www.party-site.example"));
		  }
		  if (v.getId() == R.id.twitter){
			  intent.setData(Uri.parse("https://twitter.com/partyaccount"));
		  }
		  if (v.getId() == R.id.insta){
			  intent.setData(Uri.parse("http://instagram.com/partyaccount"));
		  }
		  startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false reports the item as not handled here, so default menu processing
		// continues.
		return false;
	}
}
