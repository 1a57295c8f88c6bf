package net.galrato.app;

import android.support.v4.view.ViewPager;
import android.view.View;

import net.galrato.app.screens.NewsletterFragment;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;
	PageChangeListener(MainActivity a) {
		activity = a;
	}
	/**
	 * Page 1 shows only the news filter and page 3 only the showcase filter. Every other page
	 * hides both and closes their menus. The action button changes only once
	 * NewsletterFragment.cacheRefreshed is set; before that its visibility is left alone.
	 */
	@Override
	public void onPageSelected(int i) {
		if (i == 1) {
			// news
			if (NewsletterFragment.cacheRefreshed) {
				activity.actionButton.setVisibility(View.INVISIBLE);
			}
			activity.newsFilterButton.setVisibility(View.VISIBLE);
			activity.showcaseFilterButton.setVisibility(View.INVISIBLE);
			activity.showcaseFilterMenu.hide();
			activity.showcaseMenuToggle.setSelected(false);
		} else if (i == 3) {
			// vetrina
			if (NewsletterFragment.cacheRefreshed) {
				activity.actionButton.setVisibility(View.INVISIBLE);
			}
			activity.showcaseFilterButton.setVisibility(View.VISIBLE);
			activity.newsFilterButton.setVisibility(View.INVISIBLE);
			activity.newsFilterMenu.hide();
			activity.newsMenuToggle.setSelected(false);
		} else {
			if (NewsletterFragment.cacheRefreshed) {
				activity.actionButton.setVisibility(View.VISIBLE);
			}
			activity.showcaseFilterButton.setVisibility(View.INVISIBLE);
			activity.showcaseFilterMenu.hide();
			activity.showcaseMenuToggle.setSelected(false);
			activity.newsFilterButton.setVisibility(View.INVISIBLE);
			activity.newsFilterMenu.hide();
			activity.newsMenuToggle.setSelected(false);
		}
	}
	@Override
	public void onPageScrolled(int i, float f, int j) {
	}
	@Override
	public void onPageScrollStateChanged(int i) {
	}
}
