// Stand-in for the support library's Fragment: hands on to android.app.Fragment, so the framework's
// FragmentManager runs the lifecycle. The shrunk members the app uses are the framework calls under
// other names: a(Bundle) onCreate, a(LayoutInflater, ViewGroup, Bundle) onCreateView,
// b(Bundle) onSaveInstanceState, o() onDestroyView, p() onDestroy, d() getResources(), e() isAdded(),
// a(Intent) startActivity, t the activity the fragment is attached to.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

	protected Activity t;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		t = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a(savedInstanceState);
	}

	public void a(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		b(outState);
	}

	public void b(Bundle outState) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		o();
	}

	public void o() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		p();
	}

	public void p() {
	}

	public final Resources d() {
		return getResources();
	}

	public final boolean e() {
		return isAdded();
	}

	public final void a(Intent intent) {
		startActivity(intent);
	}
}
