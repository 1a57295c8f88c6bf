// Stand-in for the support library's ViewPager.OnPageChangeListener (shrunk name bk):
// a(int) onPageSelected, a(int, float, int) onPageScrolled, b(int) onPageScrollStateChanged.
package android.support.v4.view;

public interface bk {

	void a(int position);

	void a(int position, float positionOffset, int positionOffsetPixels);

	void b(int state);
}
