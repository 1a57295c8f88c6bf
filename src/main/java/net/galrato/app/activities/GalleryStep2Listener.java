/*
 * On click, shows page 2 of the activity's viewFlipper through ViewSlider.showPage with the
 * RIGHT_LEFT slide direction.
 */
package net.galrato.app.activities;

import android.view.View;

import net.galrato.app.widgets.SlideDirection;
import net.galrato.app.widgets.ViewSlider;

final class GalleryStep2Listener implements View.OnClickListener
{

	GalleryStep2Listener(Eventi_t1_detail owner)
	{
		activity = owner;
	}

	public final void onClick(View view)
	{
		ViewSlider.showPage(activity.viewFlipper, SlideDirection.RIGHT_LEFT, 2);
	}

	final Eventi_t1_detail activity;
}
