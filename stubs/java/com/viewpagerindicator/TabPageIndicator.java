// Stand-in for the view pager indicator's TabPageIndicator: a horizontal strip with one tab
// (a TextView) per page, showing the adapter's title b(int) and, for an IconPagerAdapter (b), its
// icon c(int) on the left. Tapping a tab sets the pager's page; the strip listens to the pager and
// hands the page events on to the listener given with setOnPageChangeListener. As the library's
// default style does, the selected tab is drawn apart: here a plain grey background.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.r;
import android.support.v4.view.ViewPager;
import android.support.v4.view.bk;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements bk {

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private bk listener;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		tabLayout.removeAllViews();
		r adapter = pager.getAdapter();
		int count = adapter.b();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setFocusable(true);
			tab.setGravity(Gravity.CENTER);
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(0xFFD0D0D0));
			tab.setBackground(background);
			CharSequence title = adapter.b(i);
			tab.setText(title == null ? "" : title);
			if (adapter instanceof b) {
				tab.setCompoundDrawablesWithIntrinsicBounds(((b) adapter).c(i), 0, 0, 0);
			}
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		selectTab(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(bk listener) {
		this.listener = listener;
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			if (i == position) {
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void a(int position) {
		selectTab(position);
		if (listener != null) {
			listener.a(position);
		}
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.a(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void b(int state) {
		if (listener != null) {
			listener.b(state);
		}
	}
}
