/*
 * Empties the activity's address field each time the bound view is clicked.
 */
package net.galrato.app.activities;

import android.view.View;

final class ClearTextListener implements View.OnClickListener
{

	ClearTextListener(Eventi_t1_detail owner)
	{
		activity = owner;
	}

	public final void onClick(View view)
	{
		activity.addressEditText.setText("");
	}

	final Eventi_t1_detail activity;
}
