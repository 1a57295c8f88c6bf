/*
 * Supplies the main screen's swipeable pages. Positions 0 to 4 get the info, news, events,
 * showcase and newsletter fragments, built with the owning activity's context, action bar and
 * filter menus, and any further position falls back to a plain text page. Page count and titles
 * come from MainActivity.TITLES, icons from MainActivity.ICONS.
 */
package net.galrato.app;

import android.app.FragmentManager;
import android.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

import net.galrato.app.screens.EventGridFragment;
import net.galrato.app.screens.NewsFragment;
import net.galrato.app.screens.InfoFragment;
import net.galrato.app.screens.NewsletterFragment;
import net.galrato.app.screens.ShowcaseFragment;

final class MainPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	final MainActivity activity;
	public MainPagerAdapter(MainActivity a, FragmentManager fm) {
		super(fm);
		activity = a;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
    	switch (position) {
    	// info
    	case 0:
    		fragment = new InfoFragment(activity.context);
    		break;
		
    	// news
    	case 1:
    		fragment = new NewsFragment(activity.context, activity.getActionBar(), activity.newsFilterMenu);
    		break;    			
		
    	// eventi
    	case 2:
    		fragment = new EventGridFragment(activity.context);
    		break;
		
    	// vetrina
    	case 3:
    		fragment = new ShowcaseFragment(activity.context, activity.getActionBar(), activity.showcaseFilterMenu);
    		break;
		
    	// newsletter
    	case 4:
    		fragment = new NewsletterFragment(activity.context, activity.getActionBar());
    		break;

    	default:
    		// Reached only when TITLES has more than five entries; with seven titles, position 6
    		// shows TITLES[6] as text.
    		fragment = TextFragment.newInstance(MainActivity.TITLES[position % MainActivity.TITLES.length]);
    		break;
    	}

    	return fragment;
	}
	@Override
	public int getCount() {
		return MainActivity.TITLES.length;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return MainActivity.TITLES[position % MainActivity.TITLES.length].toUpperCase();
	}
	@Override
	public int getIconResId(int index) {
		// Indexed without wrap-around, so ICONS must hold at least as many entries as TITLES.
		return MainActivity.ICONS[index];
	}
}
