/*
 * On click, shows page 0 of the activity's viewFlipper through ViewSlider.showPage, sliding
 * RIGHT_LEFT, the same as GalleryStep0Listener.
 */
package net.galrato.app.activities;

import android.view.View;

import net.galrato.app.widgets.SlideDirection;
import net.galrato.app.widgets.ViewSlider;

final class GalleryStep0AltListener implements View.OnClickListener
{

	GalleryStep0AltListener(Eventi_t1_detail owner)
	{
		activity = owner;
	}

	public final void onClick(View view)
	{
		ViewSlider.showPage(activity.viewFlipper, SlideDirection.RIGHT_LEFT, 0);
	}

	final Eventi_t1_detail activity;
}
