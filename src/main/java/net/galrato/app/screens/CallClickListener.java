/*
 * Opens the phone dialer with the number currently shown in owner.phoneText. If no app accepts the
 * dial intent, it shows the no_call_supported toast instead.
 */
package net.galrato.app.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import net.galrato.app.R;

final class CallClickListener implements View.OnClickListener {

    final InfoFragment owner;

    CallClickListener(final InfoFragment owner) {
        this.owner = owner;
    }

    public final void onClick(final View v) {
        try {
            final String phone = owner.phoneText.getText().toString();

            // ACTION_DIAL only prefills the dialer and places no call, and the number text is put
            // after "tel:" exactly as typed.
            final Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));

            owner.startActivity(intent);

        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(owner.context.getApplicationContext(), owner.getResources().getString(R.string.no_call_supported), Toast.LENGTH_SHORT).show();
        }
    }
}
