/*
 * Shows one string centred in a full-size layout, used as a placeholder page; newInstance sets the
 * string, and the saved instance state carries it across fragment recreation.
 */
package net.galrato.app;

import android.os.Bundle;
import android.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TextFragment extends Fragment {
    /**
     * Shown when the system recreates the fragment without saved state, since newInstance sets
     * this field directly rather than through arguments.
     */
    private String content = "???";

    public static TextFragment newInstance(String content) {
    	TextFragment fragment = new TextFragment();

        fragment.content = content;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
    	TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(content);
        // The size is multiplied by display density before setTextSize, which reads it as scaled
        // pixels; at density 2.0 it passes 40.
        text.setTextSize(20f * getResources().getDisplayMetrics().density);
        text.setPadding(20, 20, 20, 20);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        layout.addView(text);

        return layout;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if ((savedInstanceState != null) && savedInstanceState.containsKey("TestFragment:Content")) {
            content = savedInstanceState.getString("TestFragment:Content");
        }
    	
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("TestFragment:Content", content);
    }
}
