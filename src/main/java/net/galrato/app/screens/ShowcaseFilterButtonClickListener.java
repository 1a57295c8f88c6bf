/*
 * Opens or closes the showcase fragment's filter popup on each tap, and uses the button's selected
 * flag as the record of whether the popup is open. Passing the button as the anchor drops the
 * popup down just below it.
 */
package net.galrato.app.screens;

import android.view.View;

/**
 * Toggles the filter menu. The button's selected state tracks whether the menu is open, so every
 * other dismiss also clears it.
 */
final class ShowcaseFilterButtonClickListener implements View.OnClickListener {
    final ShowcaseFragment fragment;

    ShowcaseFilterButtonClickListener(ShowcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.filterButton.isSelected()) {
            fragment.filterButton.setSelected(false);
            fragment.filterMenu.hide();
        } else {
            fragment.filterButton.setSelected(true);
            fragment.filterMenu.show(fragment.filterButton);
        }
    }
}
