/*
 * Immutable feed channel value; it is Serializable, so it can be put into an Intent or Bundle
 * extra.
 */
package net.galrato.app.feed;

import java.io.Serializable;

/**
 * One feed channel.
 */
public final class ChannelItem implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private final String id;
	private final String name;
	private final String url;
	private final String summary;

	public ChannelItem(String id, String name, String url, String summary) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.summary = summary;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
