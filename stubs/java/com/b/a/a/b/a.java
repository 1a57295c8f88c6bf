// Stand-in for the Facebook SDK's link share content (shrunk name com.b.a.a.b.a), made by the
// builder com.b.a.a.b.b. The getters let a test read back what was shared.
package com.b.a.a.b;

public final class a {

	private final String title;
	private final String link;
	private final String imageUrl;
	private final String caption;
	private final String description;

	a(String title, String link, String imageUrl, String caption, String description) {
		this.title = title;
		this.link = link;
		this.imageUrl = imageUrl;
		this.caption = caption;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getCaption() {
		return caption;
	}

	public String getDescription() {
		return description;
	}
}
