// Stand-in for the pull-to-refresh library's OnRefreshListener (shrunk name l): a() onRefresh,
// called for a pull at the top.
package com.handmark.pulltorefresh.library;

public interface l {

	void a();
}
