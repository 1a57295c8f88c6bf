// Stand-in for the support library's FragmentManager (shrunk name m): holds the framework's
// android.app.FragmentManager of the activity; the pager adapter r runs its transactions on it.
package android.support.v4.app;

public class m {

	final android.app.FragmentManager manager;

	public m(android.app.FragmentManager manager) {
		this.manager = manager;
	}
}
