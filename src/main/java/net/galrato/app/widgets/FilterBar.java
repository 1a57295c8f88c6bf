/*
 * A white vertical list of text rows inside a ScrollView, shown when needed in a PopupWindow.
 * addItem builds one row per FilterItem and stores the item as the row's tag, so getItem and
 * select read items back by child index. Tapping a row calls select, which marks exactly that row
 * and its item, then passes the index to listener. The popup is created on the first show and
 * reused after that.
 */
package net.galrato.app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The filter menu: a list of FilterItem rows shown in a popup under an anchor view. Picking a row
 * marks it selected and tells the listener its position. The rows are the children of container,
 * so clearing container clears the entries.
 */
public class FilterBar extends ScrollView {

	public final LinearLayout container;
	public FilterListener listener;
	private PopupWindow popup;

	public FilterBar(Context context) {
		this(context, null);
	}

	public FilterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void addItem(FilterItem item) {
		TextView row = new TextView(getContext());
		// 12dp converted to pixels for the screen's density; at xhdpi (density 2) this is 24 px on
		// every side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		row.setPadding(padding, padding, padding, padding);
		row.setTextColor(Color.BLACK);
		row.setText(item.title);
		row.setTag(item);
		row.setSelected(item.selected);
		row.setBackgroundColor(item.selected ? Color.LTGRAY : Color.TRANSPARENT);
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The index is looked up when the row is tapped, not stored when it is added, so
				// it matches the row's current place in container.
				select(container.indexOfChild(view));
			}
		});
		container.addView(row);
	}

	public FilterItem getItem(int position) {
		// getChildAt returns null for a position outside the rows, so such a position throws a
		// NullPointerException here.
		return (FilterItem) container.getChildAt(position).getTag();
	}

	/** Shows the menu as a drop-down under the anchor. */
	public void show(View anchor) {
		// Made once and kept, so later shows reuse the same window around this view instead of
		// wrapping it again.
		if (popup == null) {
			popup = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Calling show while the popup is already open does nothing; it does not move the popup to
		// a new anchor.
		if (!popup.isShowing())
			popup.showAsDropDown(anchor);
	}

	public void hide() {
		if (popup != null && popup.isShowing())
			popup.dismiss();
	}

	private void select(int position) {
		for (int i = 0; i < container.getChildCount(); i++) {
			View row = container.getChildAt(i);
			((FilterItem) row.getTag()).selected = i == position;
			row.setSelected(i == position);
			row.setBackgroundColor(i == position ? Color.LTGRAY : Color.TRANSPARENT);
		}
		// The selection and highlight change even when no listener is set.
		if (listener != null)
			listener.onFilterSelected(position);
	}
}
