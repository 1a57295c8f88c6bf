// Stand-in for the pull-to-refresh library's OnRefreshListener2 (shrunk name m): a() onPullDownToRefresh
// (a pull at the top), b() onPullUpToRefresh (a pull at the bottom).
package com.handmark.pulltorefresh.library;

public interface m {

	void a();

	void b();
}
