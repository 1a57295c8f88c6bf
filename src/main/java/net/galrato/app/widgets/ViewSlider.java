/*
 * Switches a ViewFlipper to a given child. It installs new translate animations before the switch,
 * so the flipper plays them during it.
 */
package net.galrato.app.widgets;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Shows a page of a ViewFlipper with a slide animation.
 */
public final class ViewSlider {

	private static final long DURATION = 300;

	public static void showPage(ViewFlipper flipper, SlideDirection direction, int page) {
		// Asking for the page that is already shown leaves the flipper and its animations as they
		// are.
		if (flipper.getDisplayedChild() == page)
			return;
		// RIGHT_LEFT: the new page comes in from the right while the old one leaves to the left.
		flipper.setInAnimation(slide(1f, 0f));
		flipper.setOutAnimation(slide(0f, -1f));
		flipper.setDisplayedChild(page);
	}

	private static Animation slide(float fromX, float toX) {
		// Offsets are fractions of the parent's width: 1 is one full width to the right and -1 one
		// width to the left. There is no vertical movement.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f);
		animation.setDuration(DURATION);
		return animation;
	}
}
