package net.galrato.app;

import android.content.DialogInterface;

/**
 * Every button of the dialog goes to onDialogConfirmed; which is ignored.
 */
final class ActivityClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ActivityClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onDialogConfirmed();
	}

}
