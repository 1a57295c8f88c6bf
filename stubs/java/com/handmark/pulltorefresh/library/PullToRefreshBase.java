// Stand-in for the pull-to-refresh library's PullToRefreshBase: a vertical layout holding a header
// (progress bar and the TextView R.id.pull_to_refresh_sub_text), the refreshable view and a footer.
// As in the library, the header and footer lie outside the view's bounds (negative padding) and a
// refresh scrolls one into sight, so the refreshable view keeps its size and is not laid out again.
// Dragging down while the refreshable view is at its top is a pull down; dragging up while it is at
// its bottom is a pull up, taken only with an OnRefreshListener2 (the library's "both" mode). A pull
// shows the header (or footer) and calls the listener: onRefresh(), or onPullDownToRefresh() or
// onPullUpToRefresh(). onRefreshComplete() ends the refresh. pullDown() and pullUp() perform a pull without the gesture.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	private final T refreshableView;
	private final LinearLayout header;
	private final ProgressBar footer;
	private final int touchSlop;
	private final float pullDistance;
	private OnRefreshListener refreshListener;
	private OnRefreshListener2 refreshListener2;
	private boolean refreshing;
	private float downY;
	private int dragDirection;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// A fixed 64 dp threshold, whereas the library refreshes once the header has been pulled
		// fully into view, with the drag slowed by friction.
		pullDistance = 64 * context.getResources().getDisplayMetrics().density;

		header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		header.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView subText = new TextView(context);
		subText.setId(net.galrato.app.R.id.pull_to_refresh_sub_text);
		subText.setPadding(16, 8, 16, 8);
		header.addView(subText);
		header.setVisibility(INVISIBLE);
		super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The layout's attributes reach only the refreshable view; ptrMode and the other
		// pull-to-refresh attributes are not read, unlike the library.
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(NO_ID);
		super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		footer = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footer.setVisibility(INVISIBLE);
		super.addView(footer, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2 listener) {
		refreshListener2 = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void pullDown() {
		startRefresh(true);
	}

	public final void pullUp() {
		if (refreshListener2 != null) {
			startRefresh(false);
		}
	}

	public final void onRefreshComplete() {
		refreshing = false;
		// Jumps back at once, where the library smooth-scrolls the header or footer out of sight.
		scrollTo(0, 0);
		header.setVisibility(INVISIBLE);
		footer.setVisibility(INVISIBLE);
	}

	private void startRefresh(boolean down) {
		if (refreshing) {
			return;
		}
		refreshing = true;
		(down ? header : footer).setVisibility(VISIBLE);
		scrollTo(0, down ? -header.getHeight() : footer.getHeight());
		if (refreshListener != null) {
			refreshListener.onRefresh();
		} else if (refreshListener2 != null) {
			if (down) {
				refreshListener2.onPullDownToRefresh();
			} else {
				refreshListener2.onPullUpToRefresh();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(widthMeasureSpec, unspecified);
		footer.measure(widthMeasureSpec, unspecified);
		if (getPaddingTop() != -header.getMeasuredHeight() || getPaddingBottom() != -footer.getMeasuredHeight()) {
			setPadding(getPaddingLeft(), -header.getMeasuredHeight(), getPaddingRight(), -footer.getMeasuredHeight());
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// 1 for a drag down at the top, -1 for a drag up at the bottom, 0 otherwise.
	private int dragDirection(float dy) {
		if (refreshing) {
			return 0;
		}
		if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
			return 1;
		}
		if (dy < -touchSlop && refreshListener2 != null && !refreshableView.canScrollVertically(1)) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			dragDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			dragDirection = dragDirection(event.getY() - downY);
			break;
		}
		return dragDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			dragDirection = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragDirection == 0) {
				dragDirection = dragDirection(event.getY() - downY);
			}
			return true;
		case MotionEvent.ACTION_UP:
			float dy = event.getY() - downY;
			if (dragDirection == 1 && dy > pullDistance) {
				startRefresh(true);
			} else if (dragDirection == -1 && dy < -pullDistance) {
				startRefresh(false);
			}
			dragDirection = 0;
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragDirection = 0;
			return true;
		}
		return false;
	}

	/** Called for a pull at the top. */
	public interface OnRefreshListener {

		void onRefresh();
	}

	/** Called for a pull at the top (down) or at the bottom (up). */
	public interface OnRefreshListener2 {

		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}
}
