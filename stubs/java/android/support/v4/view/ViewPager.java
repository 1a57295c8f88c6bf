// Stand-in for the support library's ViewPager: a container (it needs an id, as in the layout) that
// shows the current page's fragment; the pages within the offscreen limit are added too and lie out
// of sight beside it. As in the library, the pages are first made when the pager is first measured,
// later at once. Only the current page is measured and laid out; a page out of sight is laid out
// when it is turned to. No swipe gesture: setCurrentItem (the tab strip calls it) switches the page
// and tells the listener's onPageSelected.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

	private FragmentPagerAdapter adapter;
	private int currentItem;
	private int offscreenPageLimit = 1;
	private OnPageChangeListener listener;
	private boolean firstLayout = true;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(FragmentPagerAdapter adapter) {
		// A previous adapter's fragments are left attached here, unlike the library, which
		// destroys the old adapter's pages when the adapter is replaced.
		this.adapter = adapter;
		currentItem = 0;
		populate();
	}

	public FragmentPagerAdapter getAdapter() {
		return adapter;
	}

	public void setCurrentItem(int item) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = item != currentItem;
		currentItem = item;
		populate();
		if (changed && listener != null) {
			listener.onPageSelected(item);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setOffscreenPageLimit(int limit) {
		offscreenPageLimit = Math.max(1, limit);
		populate();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (firstLayout) {
			firstLayout = false;
			populate();
		}
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		View page = adapter == null ? null : adapter.pageView(this, currentItem);
		if (page != null) {
			page.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View page = adapter == null ? null : adapter.pageView(this, currentItem);
		if (page != null) {
			page.layout(0, 0, right - left, bottom - top);
		}
		if (adapter != null) {
			adapter.placePages(this, currentItem, offscreenPageLimit);
		}
	}

	private void populate() {
		if (firstLayout) {
			requestLayout();
		} else if (adapter != null) {
			adapter.showPages(this, currentItem, offscreenPageLimit);
			requestLayout();
		}
	}

	/** The support library's ViewPager.OnPageChangeListener. */
	public interface OnPageChangeListener {

		/**
		 * Never called by this stub, unlike the library, which reports the scroll offset here as
		 * pages move, even on a jump made by setCurrentItem.
		 */
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		/**
		 * Never called by this stub either, unlike the library, which reports here when scrolling
		 * starts, settles and stops.
		 */
		void onPageScrollStateChanged(int state);
	}
}
