/*
 * Click handler that passes the host fragment and its contactEmail, read when the click happens,
 * to DefaultMailClickListener.mail.
 */
package net.galrato.app.screens;

import android.view.View;

/**
 * Mails the loaded contact address (owner.contactEmail) as DefaultMailClickListener mails the def_ one.
 */
final class MailClickListener implements View.OnClickListener {

    final InfoFragment owner;

    MailClickListener(final InfoFragment owner) {
        this.owner = owner;
    }

    public final void onClick(final View v) {
        DefaultMailClickListener.mail(owner, owner.contactEmail);
    }
}
