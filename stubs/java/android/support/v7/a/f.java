// Stand-in for the support library's ActionBarActivity (shrunk name f): hands on to android.app.Activity.
// d() is the action bar (stand-in a over getActionBar()); getSupportFragmentManager() the fragment
// manager (stand-in m over getFragmentManager()).
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.app.m;

public class f extends Activity {

	private a actionBar;
	private m fragmentManager;

	public a d() {
		if (actionBar == null) {
			actionBar = new a(getActionBar());
		}
		return actionBar;
	}

	public m getSupportFragmentManager() {
		if (fragmentManager == null) {
			fragmentManager = new m(getFragmentManager());
		}
		return fragmentManager;
	}
}
