/*
 * Immutable, serializable event value; the constructor sets every field once, and getters read
 * them.
 */
package net.galrato.app.feed;

import java.io.Serializable;

/**
 * One event with its place, date, images and site link.
 */
public final class EventItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String title;
	private final String address;
	private final String region;
	private final String description;
	private final String imageUrl;
	private final String coverImageUrl;
	/**
	 * Boxed Float, so a missing coordinate can be null, and unboxing a null one in arithmetic
	 * throws NullPointerException.
	 */
	private final Float latitude;
	private final Float longitude;
	/**
	 * The date stays as the text received; nothing here parses it.
	 */
	private final String date;
	private final String siteUrl;

	/**
	 * The eleven arguments are positional and nine are Strings, so a swapped pair still compiles.
	 */
	public EventItem(String id, String title, String address, String region, String description,
			String imageUrl, String coverImageUrl, Float latitude, Float longitude, String date,
			String siteUrl) {
		this.id = id;
		this.title = title;
		this.address = address;
		this.region = region;
		this.description = description;
		this.imageUrl = imageUrl;
		this.coverImageUrl = coverImageUrl;
		this.latitude = latitude;
		this.longitude = longitude;
		this.date = date;
		this.siteUrl = siteUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getDescription() {
		return description;
	}

	/** The full-size image (cover_url). */
	public String getImageUrl() {
		return imageUrl;
	}

	/** The small cover image (cover_preview_url). */
	public String getCoverImageUrl() {
		return coverImageUrl;
	}

	public Float getLatitude() {
		return latitude;
	}

	public Float getLongitude() {
		return longitude;
	}

	public String getDate() {
		return date;
	}

	public String getSiteUrl() {
		return siteUrl;
	}
}
