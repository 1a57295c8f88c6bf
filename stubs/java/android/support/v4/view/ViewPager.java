// Stand-in for the support library's ViewPager: a container (it needs an id, as in the layout) that
// shows the current page's fragment; the pages within the offscreen limit are added too and kept
// hidden. No swipe gesture: setCurrentItem (the tab strip calls it) switches the page and tells the
// listener's a(int).
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.r;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

	private r adapter;
	private int currentItem;
	private int offscreenPageLimit = 1;
	private bk listener;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(r adapter) {
		this.adapter = adapter;
		currentItem = 0;
		populate();
	}

	public r getAdapter() {
		return adapter;
	}

	public void setCurrentItem(int item) {
		if (adapter == null || adapter.b() <= 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.b() - 1));
		boolean changed = item != currentItem;
		currentItem = item;
		populate();
		if (changed && listener != null) {
			listener.a(item);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setOffscreenPageLimit(int limit) {
		offscreenPageLimit = Math.max(1, limit);
		populate();
	}

	public void setOnPageChangeListener(bk listener) {
		this.listener = listener;
	}

	private void populate() {
		if (adapter != null) {
			adapter.showPages(this, currentItem, offscreenPageLimit);
		}
	}
}
