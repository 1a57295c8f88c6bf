/*
 * Immutable, serializable showcase product; the constructor sets all fields once and getters read
 * them.
 */
package net.galrato.app.feed;

import java.io.Serializable;

/**
 * One product of the showcase.
 */
public final class ShowcaseItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String title;
	private final String description;
	/**
	 * The price is kept as display text, not as a number, so no arithmetic or parsing happens
	 * here.
	 */
	private final String price;
	private final String imageUrl;
	private final String previewUrl;
	private final String category;
	private final String siteUrl;

	/**
	 * Eight positional String arguments; imageUrl and previewUrl are separate images, and a
	 * swapped pair compiles unnoticed.
	 */
	public ShowcaseItem(String id, String title, String description, String price, String imageUrl,
			String previewUrl, String category, String siteUrl) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.price = price;
		this.imageUrl = imageUrl;
		this.previewUrl = previewUrl;
		this.category = category;
		this.siteUrl = siteUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getCategory() {
		return category;
	}

	public String getSiteUrl() {
		return siteUrl;
	}
}
