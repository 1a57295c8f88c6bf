// Stand-in for the Facebook SDK's link share content builder (shrunk name com.b.a.a.b.b).
// Shrunk members as the app calls them: a(String) title, b(String) link, c(String) image url,
// d(String) caption, e(String) description, a() build.
package com.b.a.a.b;

public final class b {

	private String title;
	private String link;
	private String imageUrl;
	private String caption;
	private String description;

	public b a(String title) {
		this.title = title;
		return this;
	}

	public b b(String link) {
		this.link = link;
		return this;
	}

	public b c(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	public b d(String caption) {
		this.caption = caption;
		return this;
	}

	public b e(String description) {
		this.description = description;
		return this;
	}

	public a a() {
		return new a(title, link, imageUrl, caption, description);
	}
}
