// Stand-in for the Google Maps Android API's MapView: an empty FrameLayout holding a GoogleMap
// stand-in. Shrunk members kept as the app calls them: a(Bundle) onCreate, a() onResume,
// b() onPause (the detail activities call it from onDestroy), c() onLowMemory. The map counts as
// loaded once the view has been laid out with a size.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private GoogleMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** onCreate: makes the map. */
	public final void a(Bundle savedInstanceState) {
		// savedInstanceState is ignored here, while the library's onCreate restores the map's
		// saved state, such as the camera, from it.
		map = new GoogleMap(this);
	}

	/** onResume: the my-location layer takes up its source again. */
	public final void a() {
		if (map != null) {
			map.resume();
		}
	}

	/** onPause: the my-location layer lets go of its source. */
	public final void b() {
		if (map != null) {
			map.pause();
		}
	}

	/** onLowMemory: the stand-in holds no tiles or caches to drop. */
	public final void c() {
	}

	/** The map, or null before onCreate. */
	public final GoogleMap getMap() {
		return map;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (map != null && width > 0 && height > 0) {
			map.laidOut();
		}
	}
}
