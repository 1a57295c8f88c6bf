/*
 * Opens the detail screen for a tapped product: the item at the clicked position is read from the
 * adapter and sent to Vetrina_t1_detail as the "product_item" extra.
 */
package net.galrato.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.galrato.app.activities.Vetrina_t1_detail;
import net.galrato.app.feed.ShowcaseItem;

final class VetrinaItemClickListener implements AdapterView.OnItemClickListener {
    final ShowcaseFragment fragment;

    VetrinaItemClickListener(ShowcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        ShowcaseItem vetrinaItem = fragment.adapter.getShowcaseItem(i);
        Intent intent = new Intent(fragment.context.getApplicationContext(), Vetrina_t1_detail.class);
        // Passing the object as an extra requires ShowcaseItem to be Serializable or Parcelable.
        intent.putExtra("product_item", vetrinaItem);
        fragment.startActivity(intent);
    }
}
