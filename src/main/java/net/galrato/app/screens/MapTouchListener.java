package net.galrato.app.screens;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stops the parent scroll view from intercepting touch events on the map.
 */
final class MapTouchListener implements View.OnTouchListener {

    final InfoFragment owner;

    MapTouchListener(final InfoFragment owner) {
        this.owner = owner;
    }

    public final boolean onTouch(final View v, final MotionEvent me) {
        // Called on every touch because the disallow request lasts only for the current gesture.
        owner.scrollView.requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event to the map's own gestures.
        return false;
    }
}
