// Stand-in for the view pager indicator's IconPagerAdapter: getIconResId(int) is the icon
// resource of a page.
package com.viewpagerindicator;

public interface IconPagerAdapter {

	/**
	 * The library's interface also declares getCount().
	 */
	int getIconResId(int index);
}
