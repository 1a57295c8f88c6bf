// Stand-in for the view pager indicator's IconPagerAdapter (shrunk name b): c(int) is the icon
// resource of a page.
package com.viewpagerindicator;

public interface b {

	int c(int index);
}
