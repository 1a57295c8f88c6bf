/*
 * Smoothly scrolls owner.scrollView vertically to a target view fixed at construction, keeping x
 * at 0.
 */
package net.galrato.app.screens;

import android.os.Build;
import android.view.View;

final class ScrollToViewRunnable implements Runnable {

    final InfoFragment owner;

    private final View targetView;

    ScrollToViewRunnable(final InfoFragment owner, final View focusedView) {
        this.owner = owner;
        this.targetView = focusedView;
    }

    public final void run() {
        // Up to HONEYCOMB_MR2 the target's bottom edge is used; later versions use getY(), its top
        // including translation, cut to an int.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            owner.scrollView.smoothScrollTo(0, targetView.getBottom());
        } else {
            owner.scrollView.smoothScrollTo(0, (int) targetView.getY());
        }
    }
}
