// Stand-in for the support library's FragmentPagerAdapter. showPages is what the stand-in ViewPager
// calls: it adds the fragment of each page within the offscreen limit of the current one (built
// once, tagged by container and position) and detaches those out of range, through the activity's
// FragmentManager. As in the library, the pages in range stay shown, each laid (placePages, on every
// layout of the pager) a screen width per page away from the current one, so only the current page
// is in sight; pageView gives a page's view.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {

	private final android.app.FragmentManager fragmentManager;

	/**
	 * Takes the platform android.app.FragmentManager, and getItem gives an android.app.Fragment,
	 * unlike the support library's adapter, whose constructor and getItem use its own
	 * FragmentManager and Fragment classes.
	 */
	public FragmentPagerAdapter(android.app.FragmentManager fm) {
		fragmentManager = fm;
	}

	public abstract android.app.Fragment getItem(int position);

	public abstract int getCount();

	public CharSequence getPageTitle(int position) {
		return null;
	}

	public void showPages(ViewGroup container, int current, int offscreenLimit) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int position = 0; position < getCount(); position++) {
			String tag = "android:switcher:" + container.getId() + ":" + position;
			android.app.Fragment fragment = fragmentManager.findFragmentByTag(tag);
			if (Math.abs(position - current) > offscreenLimit) {
				if (fragment != null && !fragment.isDetached()) {
					transaction.detach(fragment);
				}
				continue;
			}
			if (fragment == null) {
				fragment = getItem(position);
				transaction.add(container.getId(), fragment, tag);
			} else if (fragment.isDetached()) {
				transaction.attach(fragment);
			}
		}
		transaction.commitNowAllowingStateLoss();
		placePages(container, current, offscreenLimit);
	}

	/** Lays each shown page's view a screen width per page away from the current one. */
	public void placePages(ViewGroup container, int current, int offscreenLimit) {
		int width = container.getResources().getDisplayMetrics().widthPixels;
		for (int position = Math.max(0, current - offscreenLimit); position <= Math.min(getCount() - 1, current + offscreenLimit); position++) {
			View view = pageView(container, position);
			if (view != null) {
				view.setTranslationX((position - current) * width);
			}
		}
	}

	/** The view of a page's fragment, or null while it has none. */
	public View pageView(ViewGroup container, int position) {
		android.app.Fragment fragment = fragmentManager.findFragmentByTag("android:switcher:" + container.getId() + ":" + position);
		return fragment == null ? null : fragment.getView();
	}
}
