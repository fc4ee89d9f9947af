/*
 * Immutable value holding one feed entry's title, link, image and description exactly as passed to
 * the constructor; each getter returns its stored string, with getImage exposing the img field.
 */
package com.dalvitix.pnm;

public class RssItem {

	private final String title;
	private final String link;
	private final String img;
	private final String description;

	public RssItem(String title, String link, String img, String description) {

		this.title = title;
		this.link = link;
		this.img = img;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
	
	public String getImage() {
		return img;
	}

	public String getDescription() {
		return description;
	}
}
