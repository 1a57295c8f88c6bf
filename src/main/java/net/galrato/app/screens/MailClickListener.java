package net.galrato.app.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import net.galrato.app.R;

/**
 * Mails the loaded contact address (owner.contactEmail); EmailClickListener is its def_ twin.
 */
final class MailClickListener implements View.OnClickListener {

    final InfoFragment owner;

    MailClickListener(final InfoFragment owner) {
        this.owner = owner;
    }

    public final void onClick(final View v) {
        final String email = owner.contactEmail;

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

        try {
            owner.a(Intent.createChooser(intent, owner.d().getString(R.string.app_mail_chooser)));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(owner.context.getApplicationContext(), owner.d().getString(R.string.no_mail_app_supported), Toast.LENGTH_SHORT).show();
        }
    }
}
