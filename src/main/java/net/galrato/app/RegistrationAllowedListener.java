/*
 * Click listener for the push dialog's allow button; it hands the click to MainActivity, which
 * starts the registration.
 */
package net.galrato.app;

import android.content.DialogInterface;

/**
 * Every button of the dialog goes to onDialogConfirmed; which is ignored.
 */
final class RegistrationAllowedListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	RegistrationAllowedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onDialogConfirmed();
	}

}
