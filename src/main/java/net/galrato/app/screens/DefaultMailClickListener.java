/*
 * Default mail button on the info screen. It passes the def_contact_email address to mail, which
 * builds an ACTION_SEND intent and shows a chooser, or a toast when no app can take it.
 */
package net.galrato.app.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import net.galrato.app.R;

final class DefaultMailClickListener implements View.OnClickListener {

    final InfoFragment owner;

    DefaultMailClickListener(final InfoFragment owner) {
        this.owner = owner;
    }

    public final void onClick(final View v) {
        // The address comes from resources, so changing the contact means editing
        // def_contact_email.
        mail(owner, owner.getResources().getString(R.string.def_contact_email));
    }

    /** Offers a mail to one address; MailClickListener uses it too. */
    static void mail(final InfoFragment owner, final String email) {
        // No subject or body is set, so the mail starts empty apart from the recipient.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The type message/rfc822 limits handlers to mail apps. EXTRA_EMAIL expects a String
        // array, so the single address is wrapped in one.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

        try {
            // The chooser appears on every tap instead of a remembered default. With no mail app,
            // the catch shows a toast.
            owner.startActivity(Intent.createChooser(intent, owner.getResources().getString(R.string.app_mail_chooser)));
        } catch (ActivityNotFoundException anfe) {
            // The toast uses owner.context, so the fragment's context field must already be set
            // when a click arrives.
            Toast.makeText(owner.context.getApplicationContext(), owner.getResources().getString(R.string.no_mail_app_supported), Toast.LENGTH_SHORT).show();
        }
    }
}
