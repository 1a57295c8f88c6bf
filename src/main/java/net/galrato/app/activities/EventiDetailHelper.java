/*
 * Adds nothing to com.b.a.a.c.d except a reference to the owning Eventi_t1_detail activity.
 */
package net.galrato.app.activities;

final class EventiDetailHelper extends com.b.a.a.c.d
{

	EventiDetailHelper(Eventi_t1_detail owner)
	{
		super();
		activity = owner;
	}

	final Eventi_t1_detail activity;
}
