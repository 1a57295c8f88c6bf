/*
 * Immutable, serializable feed entry built in a single constructor call and read through getters.
 * category names the channel the entry came from.
 */
package net.galrato.app.feed;

import java.io.Serializable;

/**
 * One feed entry. The category is the channel the entry comes from.
 */
public final class FeedItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String title;
	private final String category;
	private final String link;
	/**
	 * The date is kept as text and never parsed here.
	 */
	private final String date;
	private final String author;
	private final String description;
	private final String content;
	private final String imageUrl;
	private final String sortDate;

	/**
	 * All nine arguments are Strings, so the compiler cannot catch a swapped pair; description and
	 * content are separate values.
	 */
	public FeedItem(String title, String category, String link, String date, String author,
			String description, String content, String imageUrl, String sortDate) {
		this.title = title;
		this.category = category;
		this.link = link;
		this.date = date;
		this.author = author;
		this.description = description;
		this.content = content;
		this.imageUrl = imageUrl;
		this.sortDate = sortDate;
	}

	public String getTitle() {
		return title;
	}

	public String getCategory() {
		return category;
	}

	public String getLink() {
		return link;
	}

	public String getDate() {
		return date;
	}

	public String getAuthor() {
		return author;
	}

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
