/*
 * Lists the items of the RSS feed whose address is stored in preferences, and hands a clicked item
 * to the hosting ThePNM activity. Downloading and parsing run on a background thread, and the list
 * is posted back through the shared Handler to be set on the main thread. Each row loads its image
 * on its own thread and applies it only if the row still wants that URL.
 */
package com.dalvitix.pnm;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class RssFragment extends ListFragment {
	private final Handler handler = new Handler();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final String rss = getActivity().getSharedPreferences(
				"com.dalvitix.pnm", Context.MODE_PRIVATE).getString("rss", "");

		new Thread() {
			public void run() {
				final List<RssItem> items = readFeed(rss);
				handler.post(new Runnable() {
					public void run() {
						// The fragment may have been detached while the feed loaded, and the
						// adapter needs a live activity.
						if (getActivity() != null) {
							setListAdapter(new RssAdapter(items));
						}
					}
				});
			}
		}.start();
	}

	/**
	 * DocumentBuilder.parse fetches the URI itself. Each item takes its first title, link and
	 * description, and its first enclosure's url as the image, or null without one.
	 */
	private static List<RssItem> readFeed(String rss) {
		List<RssItem> items = new ArrayList<RssItem>();
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(rss).getElementsByTagName("item");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element item = (Element) nodes.item(i);
				NodeList enclosure = item.getElementsByTagName("enclosure");
				String img = enclosure.getLength() > 0 ? ((Element) enclosure.item(0)).getAttribute("url") : null;
				items.add(new RssItem(text(item, "title"), text(item, "link"), img, text(item, "description")));
			}
		} catch (Exception e) {
			// A feed that can't be fetched or read shows as an empty list.
		}
		// Items added before a failure are kept.
		return items;
	}

	private static String text(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		// Missing tags give an empty string, never null.
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		RssItem item = (RssItem) getListAdapter().getItem(position);
		// The host must be ThePNM; title and description are left on its fields for its PNMArticle
		// method.
		ThePNM activity = (ThePNM) getActivity();
		activity.description = item.getDescription();
		activity.selectedTitle = item.getTitle();
		activity.PNMArticle();
	}

	private class RssAdapter extends ArrayAdapter<RssItem> {

		RssAdapter(List<RssItem> items) {
			super(getActivity(), R.layout.rss_item, R.id.itemTitle, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			RssItem item = getItem(position);
			((TextView) view.findViewById(R.id.itemTitle)).setText(item.getTitle());

			final ImageView img = (ImageView) view.findViewById(R.id.img);
			final String url = item.getImage();
			// The tag marks which URL this possibly recycled row now wants, and clearing the
			// drawable hides the previous item's image.
			img.setTag(url);
			img.setImageDrawable(null);
			if (url != null) {
				new Thread() {
					public void run() {
						try {
							InputStream in = new URL(url).openStream();
							final Bitmap bitmap = BitmapFactory.decodeStream(in);
							in.close();
							handler.post(new Runnable() {
								public void run() {
									// A row reused for another item has a new tag, so a late
									// bitmap is dropped.
									if (url.equals(img.getTag())) {
										img.setImageBitmap(bitmap);
									}
								}
							});
						} catch (Exception e) {
						}
					}
				}.start();
			}
			return view;
		}
	}
}
