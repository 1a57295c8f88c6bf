/*
 * Runs ShowcaseFragment.fetchProducts off the UI thread, then applies the outcome recorded in
 * fragment.state. State 1 keeps the current products and shows a server-error toast, 2 empties the
 * grid, and 3 replaces the grid with fragment.fetchedProducts. States 2 and 3 also overwrite
 * vetrina.json in vetrina_cache, which the fragment reads back when its view is built again. While
 * the task runs, the category spinner takes the filter button's place.
 */
package net.galrato.app.screens;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.galrato.app.R;
import net.galrato.app.storage.FileStorage;

final class ProductFetchTask extends AsyncTask<Object, Object, Object> {
    final ShowcaseFragment fragment;

    ProductFetchTask(ShowcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        fragment.fetchProducts();
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Nothing is applied unless fragment.isAdded() returns true.
        if (fragment.isAdded()) {
            if (fragment.loadingBar.isShown()) fragment.loadingBar.setVisibility(View.GONE);
            switch (fragment.state) {
                case 1:
                    // The filter controls come back only if products are still shown, so an error
                    // after a good load keeps the old list filterable.
                    if (fragment.categoryLoader.isShown()) {
                        fragment.categoryLoader.setVisibility(View.INVISIBLE);
                        if (! fragment.adapter.isEmpty()) {
                            fragment.filterButton.setVisibility(View.VISIBLE);
                            fragment.filterSelectedText.setVisibility(View.VISIBLE);
                        } else {
                            fragment.filterButton.setVisibility(View.INVISIBLE);
                            fragment.filterSelectedText.setVisibility(View.INVISIBLE);
                            fragment.filterSelectedText.setText("");
                        }
                    }
                    fragment.gridView.onRefreshComplete();
                    Toast.makeText(fragment.context.getApplicationContext(), fragment.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // The adapter wraps this same list, so clearing it and calling
                    // notifyDataSetChanged below empties the grid.
                    fragment.products.clear();
                    fragment.categoryLoader.setVisibility(View.INVISIBLE);
                    fragment.filterButton.setVisibility(View.INVISIBLE);
                    fragment.filterSelectedText.setVisibility(View.INVISIBLE);
                    fragment.filterSelectedText.setText("");
                    if (! fragment.emptyView.isShown()) fragment.emptyView.setVisibility(View.VISIBLE);
                    // Formats the refresh time for the header: 21:30:00 shows as 09:30:00 followed
                    // by PM in an English locale.
                    fragment.dateFormat = new SimpleDateFormat("EEE d MMM , yyyy hh:mm:ss a");
                    fragment.dateFormat.setLenient(false);
                    fragment.dateFormat.setTimeZone(TimeZone.getDefault());
                    fragment.lastUpdatedText.setText(fragment.dateFormat.format(new Date()));
                    fragment.gridView.onRefreshComplete();
                    // A marker string is written instead of JSON; loadCachedProducts checks for it
                    // and shows the empty view on the next start.
                    FileStorage.writeFile("sezione_vuota", fragment.context.getApplicationContext().getFilesDir() + "/" + fragment.context.getApplicationContext().getPackageName() + "/vetrina_cache/", "vetrina.json");
                    fragment.adapter.notifyDataSetChanged();
                    break;
                case 3:
                    fragment.products.clear();
                    // The products are moved in here on the UI thread; fetchProducts only filled
                    // the separate list.
                    fragment.products.addAll(fragment.fetchedProducts);
                    fragment.categoryLoader.setVisibility(View.INVISIBLE);
                    fragment.filterButton.setVisibility(View.VISIBLE);
                    fragment.filterSelectedText.setVisibility(View.VISIBLE);
                    if (fragment.emptyView.isShown()) fragment.emptyView.setVisibility(View.GONE);
                    fragment.dateFormat = new SimpleDateFormat("EEE d MMM , yyyy hh:mm:ss a");
                    fragment.dateFormat.setLenient(false);
                    fragment.dateFormat.setTimeZone(TimeZone.getDefault());
                    fragment.lastUpdatedText.setText(fragment.dateFormat.format(new Date()));
                    fragment.gridView.onRefreshComplete();
                    // The raw reply text is cached, so the next start parses the same JSON that
                    // produced this list.
                    FileStorage.writeFile(fragment.json, fragment.context.getApplicationContext().getFilesDir() + "/" + fragment.context.getApplicationContext().getPackageName() + "/vetrina_cache/", "vetrina.json");
                    fragment.adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The spinner shows only over an empty grid; a pull refresh keeps the products already
        // shown visible.
        if (fragment.adapter.isEmpty()) fragment.loadingBar.setVisibility(View.VISIBLE);
        // This is skipped when the category spinner is already up, so a start that overlaps
        // another does not toggle the filter button again.
        if (! fragment.categoryLoader.isShown()) {
            fragment.filterButton.setVisibility(View.INVISIBLE);
            fragment.categoryLoader.setVisibility(View.VISIBLE);
        }
    }
}
