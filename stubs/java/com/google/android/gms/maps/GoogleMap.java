// Stand-in for the Google Maps Android API's GoogleMap (the first commit also names it maps.c, and
// its listeners maps.h and maps.i; those callers were pointed here). Nothing is drawn: the map keeps
// its markers, lines, camera, map type, my-location layer and listeners in memory so a test can
// read them back. Shrunk members kept as the app calls them:
//   a()                    setMapType(normal)
//   b()                    setMyLocationEnabled(true)
//   c()                    getMyLocation(): the last position the location source reported, or null
//   d()                    getUiSettings()
//   a(PolylineOptions)     addPolyline
//   a(CameraUpdate)        moveCamera;  b(CameraUpdate) animateCamera (both take effect at once)
//   a(LocationSource)      setLocationSource
//   a(OnMapLoadedCallback) setOnMapLoadedCallback;  a(OnMarkerClickListener) setOnMarkerClickListener
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	/** Called once when the map has been laid out; a() is onMapLoaded. */
	public interface OnMapLoadedCallback {
		void a();
	}

	public interface OnMarkerClickListener {
		/** true when the click was handled; false lets the map show the info window and centre on the marker. */
		boolean onMarkerClick(Marker marker);
	}

	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	/**
	 * Starts as MAP_TYPE_NONE here, whereas the library's map starts as MAP_TYPE_NORMAL.
	 */
	private int mapType = MAP_TYPE_NONE;
	private LatLng cameraTarget;
	private LatLngBounds cameraBounds;
	private Marker infoWindowMarker;
	private boolean loaded;
	private OnMapLoadedCallback mapLoadedCallback;
	private OnMarkerClickListener markerClickListener;
	private boolean myLocationEnabled;
	private LocationSource locationSource;
	private LocationSource activeSource;
	private Location myLocation;

	private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void a(Location location) {
			myLocation = location;
		}
	};

	GoogleMap(MapView view) {
		this.view = view;
	}

	public void a() {
		mapType = MAP_TYPE_NORMAL;
	}

	public void b() {
		if (!myLocationEnabled) {
			myLocationEnabled = true;
			startLocation();
		}
	}

	public Location c() {
		return myLocationEnabled ? myLocation : null;
	}

	public UiSettings d() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polyline a(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options);
		polylines.add(polyline);
		return polyline;
	}

	public void a(CameraUpdate update) {
		if (update.bounds != null) {
			// As in the library: fitting bounds with padding needs the map's size.
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
			}
			// Padding is ignored and no zoom is kept here; the library picks the zoom that fits
			// the bounds inside the view less the padding.
			cameraBounds = update.bounds;
			cameraTarget = update.bounds.getCenter();
		} else {
			cameraBounds = null;
			cameraTarget = update.target;
		}
	}

	public void b(CameraUpdate update) {
		a(update);
	}

	public void a(LocationSource source) {
		stopLocation();
		locationSource = source;
		if (myLocationEnabled) {
			startLocation();
		}
	}

	/** If the map has already loaded, the callback runs at once. */
	public void a(OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
		if (loaded && callback != null) {
			runMapLoadedCallback();
		}
	}

	public void a(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** What a tap on a marker does: the listener first, then (unless it handled it) the info window and camera. */
	public boolean performMarkerClick(Marker marker) {
		if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
			return true;
		}
		marker.c();
		cameraTarget = marker.b();
		cameraBounds = null;
		return false;
	}

	// ---- read-back of the map's state ----

	/** The markers on the map, in the order they were added (Marker.a() takes one off). */
	public List<Marker> getMarkers() {
		return markers;
	}

	/** The lines on the map, in the order they were added (Polyline.a() takes one off). */
	public List<Polyline> getPolylines() {
		return polylines;
	}

	/** The camera's centre, or null before any camera move. */
	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	/** The bounds the camera was last fitted to, or null when the last move was to a point. */
	public LatLngBounds getCameraBounds() {
		return cameraBounds;
	}

	public int getMapType() {
		return mapType;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/** The marker whose info window is showing, or null. */
	public Marker getInfoWindowMarker() {
		return infoWindowMarker;
	}

	/** Used by Marker: shows this marker's info window (null hides it). */
	public void showInfoWindow(Marker marker) {
		infoWindowMarker = marker;
	}

	// ---- calls from MapView ----

	void laidOut() {
		loaded = true;
		if (mapLoadedCallback != null) {
			runMapLoadedCallback();
		}
	}

	void resume() {
		if (myLocationEnabled && activeSource == null) {
			startLocation();
		}
	}

	void pause() {
		stopLocation();
	}

	private void runMapLoadedCallback() {
		// The callback runs once.
		OnMapLoadedCallback callback = mapLoadedCallback;
		mapLoadedCallback = null;
		callback.a();
	}

	private void startLocation() {
		if (locationSource != null) {
			activeSource = locationSource;
			activeSource.a(locationListener);
		} else {
			// Read once here and again on each resume, whereas the library's default source keeps
			// the position up to date.
			myLocation = lastKnownLocation();
		}
	}

	private void stopLocation() {
		if (activeSource != null) {
			LocationSource source = activeSource;
			activeSource = null;
			source.a();
		}
	}

	/** With no location source set, the map uses the device's newest known position. */
	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		try {
			// Without location permission this stub just shows no position, while the library's
			// setMyLocationEnabled(true) throws a SecurityException.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (newest == null || location.getTime() > newest.getTime())) {
					newest = location;
				}
			}
		} catch (SecurityException e) {
			// No location permission: the layer shows no position.
		}
		return newest;
	}
}
