/*
 * Turns Enter in the info detail's address bar into a geocoded camera move. When favorites reports
 * a connection, the typed text is geocoded and the first match sets currentLatitude and
 * currentLongitude. If that match also yields a formatted label, routeLine.a() is called when a
 * route line exists, the camera moves there, and the label becomes both the bar text and
 * currentPositionText. Offline, the bar shows the no-address message. Other keys return false.
 */
package net.galrato.app.activities;

import android.location.Address;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;

import net.galrato.app.R;

final class InfoAddressKeyListener implements View.OnKeyListener
{

	InfoAddressKeyListener(Info_t1_detail owner)
	{
		activity = owner;
	}

	public final boolean onKey(View view, int i, KeyEvent keyevent)
	{
		if (keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			// Enter acts once, on key down; its key up is consumed with nothing done.
			if (keyevent.getAction() != KeyEvent.ACTION_DOWN)
				return true;
			if (activity.favorites.isConnected())
			{
				net.galrato.app.geo.Geocoder.prepare();
				List address_list = net.galrato.app.geo.Geocoder.geocode(activity.addressBar.getText().toString(), activity.getApplicationContext());
				// With no geocode match, nothing changes, but the key down is still consumed.
				if (address_list.size() > 0)
				{
					activity.currentLatitude = ((Address)address_list.get(0)).getLatitude();
					activity.currentLongitude = ((Address)address_list.get(0)).getLongitude();
					net.galrato.app.geo.Geocoder.prepare();
					activity.getApplicationContext();
					List address_list_label = net.galrato.app.geo.Geocoder.formatAddresses(address_list);
					activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
					// The coordinates are kept even if formatting gives no label, though the
					// camera does not move in that case.
					if (address_list_label.size() > 0)
					{
						if (activity.routeLine != null)
							activity.routeLine.a();
						activity.moveCameraTo(activity.currentLatitude, activity.currentLongitude);
						activity.currentPositionText = (String)address_list_label.get(0);
						activity.addressBar.setText((CharSequence)address_list_label.get(0));
						activity.addressBar.clearFocus();
						return true;
					}
				}
			} else
			{
				activity.addressBar.setText(activity.getResources().getString(R.string.no_address_avaible));
				activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
				return true;
			}
			return true;
		} else
		{
			return false;
		}
	}

	final Info_t1_detail activity;
}
