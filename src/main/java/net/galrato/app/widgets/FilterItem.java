/*
 * Holds an entry's id and title, fixed when it is created, and a selected flag that FilterBar
 * rewrites on every pick.
 */
package net.galrato.app.widgets;

/**
 * One entry of a FilterBar.
 */
public final class FilterItem {

	public final int id;
	public final String title;
	public boolean selected;

	public FilterItem(int id, String title, boolean selected) {
		this.id = id;
		this.title = title;
		this.selected = selected;
	}
}
