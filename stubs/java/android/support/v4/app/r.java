// Stand-in for the support library's FragmentPagerAdapter (shrunk name r): a(int) getItem,
// b() getCount, b(int) getPageTitle. showPages is what the stand-in ViewPager calls: it adds the
// fragment of each page within the offscreen limit of the current one (built once, tagged by
// container and position), shows the current page, hides the others in range and detaches those
// out of range, through the framework FragmentManager held by m.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.ViewGroup;

public abstract class r {

	private final m fragmentManager;

	public r(m fm) {
		fragmentManager = fm;
	}

	public abstract Fragment a(int position);

	public abstract int b();

	public CharSequence b(int position) {
		return null;
	}

	public void showPages(ViewGroup container, int current, int offscreenLimit) {
		android.app.FragmentManager manager = fragmentManager.manager;
		FragmentTransaction transaction = manager.beginTransaction();
		for (int position = 0; position < b(); position++) {
			String tag = "android:switcher:" + container.getId() + ":" + position;
			android.app.Fragment fragment = manager.findFragmentByTag(tag);
			if (Math.abs(position - current) > offscreenLimit) {
				if (fragment != null && !fragment.isDetached()) {
					transaction.detach(fragment);
				}
				continue;
			}
			if (fragment == null) {
				fragment = a(position);
				transaction.add(container.getId(), fragment, tag);
			} else if (fragment.isDetached()) {
				transaction.attach(fragment);
			}
			if (position == current) {
				transaction.show(fragment);
			} else {
				transaction.hide(fragment);
			}
		}
		transaction.commitNowAllowingStateLoss();
	}
}
