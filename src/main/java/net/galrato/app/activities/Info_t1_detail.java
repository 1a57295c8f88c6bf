/*
 * Shows one destination on a map next to the user's position and lets the user ask for a driving
 * route to it. onCreate reads the destination's name, address and coordinates from intent extras,
 * reads a first position from LocationTracker, and gives this activity to listener classes on the
 * buttons and the address bar. onResume gets the map only once, adds the destination marker, then
 * frames the user and the marker, falls back to the tracker's last location, or requests a
 * location and centres on the destination. zoomToBounds and drawRoute read marker, so they need
 * the marker to exist. drawRoute also needs route to have been set first. buildDirectionsUrl turns
 * the map's position and the destination into a directions request.
 */
package net.galrato.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import net.galrato.app.R;
import net.galrato.app.location.LocationTracker;
import net.galrato.app.location.RouteResult;
import net.galrato.app.storage.NetworkChecker;

public class Info_t1_detail extends Activity {
    
	/**
	 * Set only in onResume, and only while it is still null, so every later resume reuses the same
	 * map object.
	 */
	GoogleMap map;
    private MapView mapView;
    
    TextView titleView;

    LocationTracker locationTracker;
    RouteResult route;
    
    Marker destinationMarker;
    Marker marker;
    Polyline routeLine;

    NetworkChecker favorites;
    
    ImageView routeButton;
    ImageView localizeButton;
    ImageView collapseButton;
    ImageView resetButton;
    
    /**
     * Taken from the tracker in onCreate and read again in onResume when the tracker only has a
     * last location; zoomToBounds uses these values as one corner of the framed area.
     */
    double currentLatitude;
    double currentLongitude;
    InputMethodManager inputMethodManager;
    EditText addressBar;
    String currentPositionText;
    
    /**
     * Boxed floats that hold -999.99f when the intent had no coordinate; onResume checks for that
     * value before adding the marker.
     */
    Float destinationLatitude;
    Float destinationLongitude;
    
    String companyName;
    String companyAddress;
    
    /**
     * Does nothing until onResume has assigned map. It also calls zoomToBounds, which needs a
     * marker.
     */
    void moveCameraTo(Double lat, Double lon){    	
    	if(map != null){    		
	    	// Each call registers a new callback that holds this activity and the given
	    	// coordinates.
	    	map.a(new InfoMapReadyCallback(this, lat, lon));
	    	map.b();
	        map.d().b();
	        
	        // Runs as soon as map is set, so marker must already have been created in onResume.
	        zoomToBounds();
    	}
    }
    
    // Replaces the previous route line and fits the camera to the route
    void drawRoute(){
    	if(routeLine != null){
    		routeLine.a();
    	}
    	marker.a(route.getDestination());
    	// The new line is kept in routeLine so that the next call can replace it.
    	routeLine = map.a(route.getPolylineOptions().a(getResources().getColor(R.color.red04_polyline)));
    	LatLngBounds bounds = route.getBounds();
    	// Uses the same padding resource as zoomToBounds, so a route and the user/marker pair are
    	// framed with equal margins.
    	map.b(CameraUpdateFactory.newLatLngBounds(bounds, getResources().getInteger(R.integer.map_padding)));
    }
    
    // Directions request from the current location to the destination
    String buildDirectionsUrl(){
    	// The origin comes from the map object, not from currentLatitude/currentLongitude, so this
    	// needs map to be set.
    	String url = "http://maps.googleapis.com/maps/api/directions/json?origin="
    			+ map.c().getLatitude() + "," + map.c().getLongitude();
    	url = url + "&destination=";
    	// Plain string concatenation: origin 45.77,12.90 and destination 45.7f,12.84f give
    	// "origin=45.77,12.9&destination=45.7,12.84&mode=driving&language=it&sensor=false" after
    	// the base path. Without extras the destination prints as -999.99.
    	url = url + destinationLatitude + "," + destinationLongitude;
    	url = url + "&mode=driving";
    	url = url + "&language=it";
    	url = url + "&sensor=false";
    	Log.d("URL", url);
    	return url;
    }
    
    /**
     * Fits both the current position and the marker on screen. LatLngBounds needs the southwest corner
     * to be no greater than the northeast one on each axis, so each axis puts the smaller value in
     * the southwest corner.
     */
    private void zoomToBounds(){
    	double swLat, neLat, swLng, neLng;
    	
    	if(currentLatitude < marker.b().latitude){
    		swLat = currentLatitude;
    		neLat = marker.b().latitude;
    	}else{
    		swLat = marker.b().latitude;
    		neLat = currentLatitude;    		
    	}
    	
    	if(currentLongitude < marker.b().longitude){
    		swLng = currentLongitude;
    		neLng = marker.b().longitude;
    	}else{
    		swLng = marker.b().longitude;
    		neLng = currentLongitude;    		
    	}
    	
    	// Example: current position (45.77, 12.90) and marker (45.70, 12.84) give southwest (45.70,
    	// 12.84) and northeast (45.77, 12.90).
    	LatLngBounds bounds = new LatLngBounds(new LatLng(swLat, swLng), new LatLng(neLat, neLng));
        
        // Only IllegalStateException is caught here; any other failure reaches the caller, and
        // onResume catches Exception.
        try {
        	map.b(CameraUpdateFactory.newLatLngBounds(bounds, getResources().getInteger(R.integer.map_padding)));
        } catch (IllegalStateException ex) {
        	// Map not laid out yet: fit the bounds from a callback
        	map.a(new InfoBoundsFitCallback(this, bounds));        		
        }
    }
    
    @Override
    public void onBackPressed() {
    	finish();
    	super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.info_red04_t1_activity_detail);
        
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
    	// Needs a custom action-bar view that holds an app_name view; the fonts are the static
    	// fields filled in by Splash_t1.onCreate.
    	titleView = (TextView) getActionBar().getCustomView().findViewById(R.id.app_name);
    	titleView.setText(getResources().getString(R.string.detail_section_title_info));
    	titleView.setTypeface(Splash_t1.regularTypeface);
        
        Intent intent = getIntent();
        companyName = (String) intent.getStringExtra("azienda_name");
        companyAddress = (String) intent.getStringExtra("azienda_address");
        // -999.99f is the "missing" value that onResume tests for.
        destinationLatitude = intent.getFloatExtra("azienda_lat", -999.99f);
        destinationLongitude = intent.getFloatExtra("azienda_lng", -999.99f);
        
        favorites = new NetworkChecker(this);
        
        mapView = (MapView) findViewById(R.id.info_detail_map);
        mapView.a(savedInstanceState);
        
        locationTracker = new LocationTracker(this);
        // These values are read once here; onResume checks them against -999.99 to pick one of its
        // three camera cases.
        currentLatitude = locationTracker.getLatitude();
        currentLongitude = locationTracker.getLongitude();
    	inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    	currentPositionText = getResources().getString(R.string.current_position);

    	addressBar = (EditText) findViewById(R.id.address_bar);
    	addressBar.setTypeface(Splash_t1.regularTypeface);
    	resetButton = (ImageView) findViewById(R.id.reset_form);
    	// The reset button starts hidden; this method never shows it.
    	resetButton.setVisibility(View.GONE);
        routeButton = (ImageView) findViewById(R.id.map_route);
        localizeButton = (ImageView) findViewById(R.id.map_localizza);
        collapseButton = (ImageView) findViewById(R.id.map_collapse);
        // Each listener gets this activity, so it can reach fields such as map, addressBar and
        // route.
        localizeButton.setOnClickListener(new InfoGpsLocateClickListener(this));
        routeButton.setOnClickListener(new InfoRouteClickListener(this));
        addressBar.setOnKeyListener(new InfoAddressKeyListener(this));
        addressBar.setOnClickListener(new InfoAddressClearClickListener(this));
        addressBar.addTextChangedListener(new InfoAddressTextWatcher(this));
        resetButton.setOnClickListener(new InfoClearClickListener(this));
        collapseButton.setOnClickListener(new InfoCloseClickListener(this));        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mapView.b();
    }

    @Override
    public void onDestroy() {
        mapView.b();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mapView.c();
        super.onLowMemory();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()){
    	    case android.R.id.home:
				finish();
    	    	break;
    	}
    	
    	return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        mapView.a();
        super.onResume();
        try {
            MapsInitializer.initialize(this);
            // The marker and the first camera move happen only while map is still null. Later
            // resumes skip them and only register the listener and settings below.
            if (map == null) {            	
            	map = mapView.getMap();
            	map.a();
            	
            	//Adding marker
            	if(destinationLatitude.floatValue() != -999.99f && destinationLongitude.floatValue() != -999.99f)
            		marker = map.addMarker(new MarkerOptions().position(new LatLng(destinationLatitude.floatValue(), destinationLongitude.floatValue())).a(companyName).b(companyAddress).icon(BitmapDescriptorFactory.defaultMarker()));

            	//Moving camera
            	if(currentLatitude != -999.99 && currentLongitude != -999.99){
            		moveCameraTo(currentLatitude, currentLongitude);
            		
            		if(currentPositionText == null)
            			addressBar.setText(getResources().getString(R.string.current_position));
            		else
            			addressBar.setText(currentPositionText);
            		
            		zoomToBounds();
            	}else if(locationTracker.getLastLocation() != null){
            		currentLatitude = locationTracker.getLatitude();
            		currentLongitude = locationTracker.getLongitude();
            		moveCameraTo(currentLatitude, currentLongitude);
            		
            		addressBar.setText(getResources().getString(R.string.current_position));
            		
            		zoomToBounds();
            	}else{
            		// Third case: no position at all. A new location is requested and the camera
            		// is centred on the destination only.
            		locationTracker.requestLocation();
            		
            		map.a(CameraUpdateFactory.newLatLng(new LatLng(destinationLatitude.floatValue(), destinationLongitude.floatValue())));
            	}
            }
            
            // A new InfoMarkerClickListener is created on every resume, not only the first.
            map.a(new InfoMarkerClickListener(this));
            
            map.d().c();
            map.d().a();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
