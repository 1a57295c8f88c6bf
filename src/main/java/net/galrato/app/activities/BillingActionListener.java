package net.galrato.app.activities;

import android.view.View;

final class BillingActionListener implements View.OnClickListener
{

	BillingActionListener(Eventi_t1_detail owner)
	{
		activity = owner;
	}

	/**
	 * Either branch sends owner state: getBillingArg() with the request code, or the stored
	 * payload.
	 */
	public final void onClick(View view)
	{
		if (activity.billing.b())
			activity.billing.a(activity.getBillingArg(), activity.billingRequestCode);
		else
			activity.billing.a(activity.billingPayload);
	}

	final Eventi_t1_detail activity;
}
