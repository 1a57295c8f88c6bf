/*
 * Sets up the app's main screen. onCreate initializes the shared image loader, looks up the
 * action-bar controls into public fields and builds two FilterBar menus, then wires a ViewPager to
 * its tab indicator. Last, it reads the stored push registration id and, when none is stored, asks
 * the user whether to allow push. Choosing allow reaches onDialogConfirmed, which starts
 * RegisterTask. storeRegistrationId and onRegistrationSucceeded save and mark a finished
 * registration.
 */
package net.galrato.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.viewpagerindicator.TabPageIndicator;

import net.galrato.app.widgets.FilterBar;

/**
 * The main screen: five pages in a pager under a tab strip, the filter controls and the download
 * area of the action bar, and the question whether to allow push notifications.
 */
public class MainActivity extends Activity {

	/**
	 * TITLES and ICONS are parallel: index i gives both the tab label and the icon of page i, so
	 * both arrays must keep the same length and order. TITLES.length also sets how many pages stay
	 * alive.
	 */
	public static final String[] TITLES = { "Info", "News", "Eventi", "Vetrina", "Documenti" };
	public static final int[] ICONS = { R.drawable.tab_info, R.drawable.tab_rss, R.drawable.tab_eventi,
			R.drawable.tab_vetrina, R.drawable.tab_documenti };

	static final String PREFERENCES = "net.galrato.app.push";
	static final String REGISTRATION_ID = "registration_id";

	/**
	 * Static, so it holds the value read by the most recent onCreate; an empty string means no id
	 * is stored.
	 */
	public static String registrationId;

	public Context context;
	public GoogleCloudMessaging gcm;
	public FilterBar newsFilterMenu;
	public FilterBar showcaseFilterMenu;
	public View actionButton;
	public View newsFilterButton;
	public View showcaseFilterButton;
	public View newsMenuToggle;
	public View showcaseMenuToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages need this activity's context and filter menus, which a page the system rebuilds
		// after a turn or a restore would lack, so saved pages are not restored: the pager builds them.
		super.onCreate(null);
		context = this;
		// init runs before the pager gets its adapter, so the loader is ready before any page is
		// built.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		setContentView(R.layout.main_activity);

		// getCustomView returns null when the action bar has no custom view, so these lookups need
		// one to be set already.
		View bar = getActionBar().getCustomView();
		actionButton = bar.findViewById(R.id.download_area);
		newsFilterButton = bar.findViewById(R.id.filter_rss_area);
		showcaseFilterButton = bar.findViewById(R.id.filter_vetrina_area);
		newsMenuToggle = bar.findViewById(R.id.img_btn_filter_rss);
		showcaseMenuToggle = bar.findViewById(R.id.img_btn_filter);
		newsFilterMenu = new FilterBar(this);
		showcaseFilterMenu = new FilterBar(this);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MainPagerAdapter(this, getFragmentManager()));
		// The pages build their views once, so all five stay alive.
		pager.setOffscreenPageLimit(TITLES.length - 1);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// With TabPageIndicator the page-change listener goes on the indicator, which listens to
		// the pager itself and forwards the events.
		indicator.setOnPageChangeListener(new PageChangeListener(this));

		// The empty default makes a missing key count as no registration, so the dialog appears on
		// every launch until an id is stored.
		registrationId = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(REGISTRATION_ID, "");
		if (registrationId.length() == 0) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(R.string.push_dialog_message)
					.setPositiveButton(R.string.push_allow, new RegistrationAllowedListener(this))
					.setNegativeButton(R.string.push_deny, new RegistrationDeniedListener(this))
					.show();
		}
	}

	void onDialogConfirmed() {
		new RegisterTask(this).execute();
	}

	void onRegistrationSucceeded() {
		GCMRegistrar.setRegisteredOnServer(context, true);
	}

	void storeRegistrationId(Context context, String id) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putString(REGISTRATION_ID, id);
		// commit writes to disk before it returns, so the id is saved by the time this method
		// ends.
		editor.commit();
	}
}
