/*
 * Returning true from isFocused lets a marquee, which TextView runs only for a focused view, keep
 * scrolling without the view ever taking focus.
 */
package net.galrato.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that always counts as focused, so a marquee ellipsize keeps scrolling.
 */
public class AutoScrollingTextView extends TextView {

	public AutoScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
