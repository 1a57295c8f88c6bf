// Stand-in for the support library's ActionBar (shrunk name a), over the framework android.app.ActionBar.
// Letters as the app calls them (the activities' ActionBarHelper names in brackets):
//   a() setDisplayShowTitleEnabled(false)  [hideTitle, resetButtons]
//   b() setDisplayShowCustomEnabled(true)  [showCustomView]
//   c() setDisplayHomeAsUpEnabled(true)    [showHomeAsUp, showBackButton]
//   d() getCustomView()                    [getCustomView]
package android.support.v7.a;

import android.app.ActionBar;
import android.view.View;

public class a {

	private final ActionBar bar;

	public a(ActionBar bar) {
		this.bar = bar;
	}

	public void a() {
		bar.setDisplayShowTitleEnabled(false);
	}

	public void b() {
		bar.setDisplayShowCustomEnabled(true);
	}

	public void c() {
		bar.setDisplayHomeAsUpEnabled(true);
	}

	public View d() {
		return bar.getCustomView();
	}
}
