/*
 * Shows the showcase products in a pull-to-refresh grid with a category filter in the action bar.
 * onCreateView wires the views and listeners, shows the products cached in vetrina.json if that
 * file exists, and starts a ProductFetchTask when online. The task's background step calls
 * fetchProducts, which leaves the outcome in state and the parsed products in fetchedProducts. Its
 * UI step moves them into products, which backs the adapter, and rewrites the cache. Every parse
 * also rebuilds categories and the filter menu, whose item 0 stands for all products.
 */
package net.galrato.app.screens;

import android.app.ActionBar;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.galrato.app.R;
import net.galrato.app.adapters.ShowcaseAdapter;
import net.galrato.app.feed.ShowcaseItem;
import net.galrato.app.storage.ApiClient;
import net.galrato.app.storage.FileStorage;
import net.galrato.app.storage.NetworkChecker;
import net.galrato.app.widgets.AutoScrollingTextView;
import net.galrato.app.widgets.FilterBar;
import net.galrato.app.widgets.FilterItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShowcaseFragment extends Fragment {
    /**
     * An indeterminate spinner, shown only while the grid is empty and a fetch runs.
     */
    ProgressBar loadingBar;
    PullToRefreshGridView gridView;
    TextView emptyView;
    ShowcaseAdapter adapter;
    FilterBar filterMenu;
    Context context;
    ActionBar host;
    /**
     * The last parsed JSON array, from either the cache or the server reply.
     */
    JSONArray productsArray = null;
    SimpleDateFormat dateFormat;
    TextView lastUpdatedText;
    /**
     * Backs the adapter, so any change must be followed by adapter.notifyDataSetChanged on the UI
     * thread.
     */
    List products;
    /** The products of the last reply, which ProductFetchTask puts into products on the UI thread. */
    List fetchedProducts;
    ShowcaseItem product;
    /**
     * Distinct non-empty category names in order of first appearance. Entry i becomes filter id i
     * + 1: for "shoes" then "bags", the ids are 1 and 2, and 0 is the all-items entry.
     */
    ArrayList categories;
    ImageButton filterButton;
    ProgressBar categoryLoader;
    FilterItem allFilter;
    AutoScrollingTextView filterSelectedText;
    /**
     * Raw JSON text last read from the cache or the server; ProductFetchTask writes it to
     * vetrina.json after a successful parse.
     */
    String json;
    ProductFetchTask fetchTask;
    /**
     * Outcome of the last fetchProducts call: 1 for an error, 2 for an empty reply, 3 for a full
     * parse. ProductFetchTask reads it after the background step.
     */
    int state;
    /**
     * Both flags go to PauseOnScrollListener, so image loading pauses while the grid scrolls or
     * flings.
     */
    boolean pauseOnScroll;
    boolean pauseOnFling;
    String id;
    /**
     * Scratch fields, overwritten for each parsed entry.
     */
    String name;
    String description;
    String price;
    String coverUrl;
    String coverPreviewUrl;
    String category;
    String externalLink;
    NetworkChecker networkChecker;
    FileStorage feedStorage;
    ApiClient apiClient;

    /**
     * The three arguments are kept for onCreateView, which reads all of them.
     */
    public ShowcaseFragment(Context context, ActionBar actionBar, FilterBar filterBar) {
        products = new ArrayList();
        categories = new ArrayList();
        apiClient = new ApiClient();
        pauseOnScroll = true;
        pauseOnFling = true;
        host = actionBar;
        this.context = context;
        filterMenu = filterBar;
    }

    /**
     * Leaves context, host and filterMenu unset, although onCreateView reads them.
     */
    public ShowcaseFragment() {
        products = new ArrayList();
        categories = new ArrayList();
        apiClient = new ApiClient();
        pauseOnScroll = true;
        pauseOnFling = true;
    }

    /**
     * Shows the cached products without using the network. A missing file or the empty marker
     * shows the empty view and hides the filter controls. Otherwise the list, categories and
     * filter menu are rebuilt from the cached JSON.
     */
    private void loadCachedProducts() {
        categoryLoader.setVisibility(View.VISIBLE);
        json = FileStorage.readFile(new File(context.getApplicationContext().getFilesDir() + "/" + context.getApplicationContext().getPackageName() + "/vetrina_cache/" + "vetrina.json"));
        if (json == null || json.equalsIgnoreCase("sezione_vuota")) {
            emptyView.setVisibility(View.VISIBLE);
            categoryLoader.setVisibility(View.INVISIBLE);
            filterButton.setVisibility(View.INVISIBLE);
            filterSelectedText.setVisibility(View.INVISIBLE);
            filterSelectedText.setText("");
        } else {
            try {
                productsArray = new JSONArray(json);
                if (productsArray != null) {
                    // A view built again starts from empty lists and an empty menu.
                    products.clear();
                    categories.clear();
                    filterMenu.container.removeAllViews();
                    for (int i = 0; i < productsArray.length(); i++) {
                        JSONObject jsonobject = productsArray.getJSONObject(i);
                        id = jsonobject.getString("id");
                        name = jsonobject.getString("name");
                        description = jsonobject.getString("description");
                        price = jsonobject.getString("price");
                        coverPreviewUrl = jsonobject.getString("cover_preview_url");
                        coverUrl = jsonobject.getString("cover_url");
                        category = jsonobject.getString("category");
                        externalLink = jsonobject.getString("external_link");
                        product = new ShowcaseItem(id, name, description, price, coverUrl, coverPreviewUrl, category, externalLink);
                        // An empty category is not offered as a filter. The contains check is
                        // case-sensitive, so "Bags" and "bags" become two entries.
                        if (! category.equalsIgnoreCase("")) {
                            String s = category;
                            if (! categories.contains(s)) categories.add(s);
                        }
                        // products was just cleared, so index i equals its size and this appends.
                        products.add(i, product);
                    }
                    // Item 0 is the all-items entry and starts selected.
                    allFilter = new FilterItem(0, getResources().getString(R.string.all_item), true);
                    filterMenu.addItem(allFilter);
                    for (int i = 0; i < categories.size(); i++) {
                        FilterItem filterItem = new FilterItem(i + 1, (String) categories.get(i), false);
                        filterMenu.addItem(filterItem);
                    }
                    categoryLoader.setVisibility(View.INVISIBLE);
                    filterButton.setVisibility(View.VISIBLE);
                    filterSelectedText.setVisibility(View.VISIBLE);
                } else Log.d("dish_list : ", "null");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call creates a new task because an AsyncTask runs only once. fetchTask then points at
     * the latest task, which is the only one onDestroy can cancel.
     */
    public final void startRefresh() {
        fetchTask = new ProductFetchTask(this);
        fetchTask.execute("");
    }

    /**
     * Runs on the task's background thread. It sets state to 1 for no reply, the text "errore" or
     * a parse failure; to 2 for a reply of three characters or fewer; and to 3 after a full parse.
     * For example, the reply "[]" has length 2 and counts as empty.
     */
    public final void fetchProducts() {
        apiClient.reset();
        ArrayList arraylist = new ArrayList();
        json = apiClient.makeHttpRequest("http://api.example/api/v1/YOUR_APP_KEY/products", "GET", arraylist);
        if (json != null && ! json.equalsIgnoreCase("errore")) {
            if (json.length() <= 3) {
                state = 2;
                categories.clear();
            } else {
                Log.d("product_list JSON: ", "> " + json);
                try {
                    productsArray = new JSONArray(json);
                    if (productsArray != null) {
                        // The products go into a list of their own, so a malformed reply keeps the
                        // shown products; categories is cleared only after the reply parses.
                        fetchedProducts = new ArrayList();
                        categories.clear();
                        for (int i = 0; i < productsArray.length(); i++) {
                            // A missing key in any entry throws here, and state becomes 1.
                            JSONObject jsonobject = productsArray.getJSONObject(i);
                            id = jsonobject.getString("id");
                            name = jsonobject.getString("name");
                            description = jsonobject.getString("description");
                            price = jsonobject.getString("price");
                            coverPreviewUrl = jsonobject.getString("cover_preview_url");
                            coverUrl = jsonobject.getString("cover_url");
                            category = jsonobject.getString("category");
                            externalLink = jsonobject.getString("external_link");
                            product = new ShowcaseItem(id, name, description, price, coverUrl, coverPreviewUrl, category, externalLink);
                            if (! category.equalsIgnoreCase("")) {
                                String s = category;
                                if (! categories.contains(s)) categories.add(s);
                            }
                            fetchedProducts.add(i, product);
                        }
                        // The menu is rebuilt only after every entry has parsed, so a failure
                        // keeps the previous filters.
                        filterMenu.container.removeAllViews();
                        allFilter = new FilterItem(0, getResources().getString(R.string.all_item), true);
                        filterMenu.addItem(allFilter);
                        for (int i = 0; i < categories.size(); i++) {
                            FilterItem filterItem = new FilterItem(i + 1, (String) categories.get(i), false);
                            filterMenu.addItem(filterItem);
                        }
                        state = 3;
                    } else {
                        Log.d("product_LIST : ", "null");
                        state = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    state = 1;
                }
            }
        } else state = 1;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The filter button, its spinner and its label come from the action bar's custom view, not
        // from the inflated layout, so host must have a custom view set.
        View view = layoutInflater.inflate(R.layout.vetrina_red04_t1_activity_master, viewGroup, false);
        networkChecker = new NetworkChecker(context.getApplicationContext());
        feedStorage = new FileStorage();
        loadingBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        loadingBar.setIndeterminate(true);
        loadingBar.setVisibility(View.GONE);
        emptyView = (TextView) view.findViewById(R.id.no_elem);
        emptyView.setVisibility(View.GONE);
        filterButton = (ImageButton) host.getCustomView().findViewById(R.id.img_btn_filter);
        filterButton.setSelected(false);
        filterButton.setVisibility(View.INVISIBLE);
        categoryLoader = (ProgressBar) host.getCustomView().findViewById(R.id.cat_pb_vetrina);
        categoryLoader.setIndeterminate(true);
        categoryLoader.setVisibility(View.INVISIBLE);
        filterSelectedText = (AutoScrollingTextView) host.getCustomView().findViewById(R.id.txt_filter_selected);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.grid_event);
        adapter = new ShowcaseAdapter(products, context.getApplicationContext());
        gridView.setAdapter(adapter);
        // The pull-to-refresh header's sub text, where the time of the last update is shown.
        lastUpdatedText = (TextView) gridView.findViewById(R.id.pull_to_refresh_sub_text);
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling));
        gridView.setOnRefreshListener(new VetrinaRefreshListener(this));
        gridView.setOnItemClickListener(new VetrinaItemClickListener(this));
        filterButton.setOnClickListener(new ShowcaseFilterButtonClickListener(this));
        filterMenu.listener = new ShowcaseFilterSelectListener(this);
        File file = new File(context.getApplicationContext().getFilesDir() + "/" + context.getApplicationContext().getPackageName() + "/vetrina_cache/" + "vetrina.json");
        boolean flag = file.exists();
        // Without a cache, the grid stays blank until a fetch succeeds; offline, nothing loads and
        // the empty view stays hidden.
        if (!flag) {
            if (networkChecker.isConnected()) {
                startRefresh();
            }
        } else if (file.exists()) {
            loadCachedProducts();
            if (networkChecker.isConnected()) {
                startRefresh();
            }
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        FileStorage.clearCache(context.getPackageName());
        // Only a running task is cancelled; once it is cancelled, its onPostExecute does not run.
        if (fetchTask != null && fetchTask.getStatus() == AsyncTask.Status.RUNNING)
            fetchTask.cancel(true);
        super.onDestroy();
    }
}
