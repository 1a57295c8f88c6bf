/*
 * Shows one EventItem, read from the intent extra "event_item", across three ViewFlipper children:
 * a full-width event image, a map panel with a route search field, and a detail card with date,
 * address, description, site and a calendar button. onCreate binds the views, fills the card and
 * attaches every click, key and text listener; onResume then sets up the map once, adds the event
 * marker and places the user's position. When the event image finishes loading it is saved to
 * disk, which sets photoSaved and savedFile; both share buttons and facebookCallback read that
 * pair. eventMarker is created in onResume and must exist before showPosition, zoomToBothMarkers
 * or plotRoute run.
 */
package net.galrato.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import net.galrato.app.R;
import net.galrato.app.feed.EventItem;
import net.galrato.app.location.LocationTracker;
import net.galrato.app.location.RouteResult;
import net.galrato.app.screens.InfoFragment;
import net.galrato.app.storage.FileStorage;
import net.galrato.app.storage.NetworkChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dettaglio di un evento: immagine, mappa con la posizione dell'evento
 * e scheda con data, indirizzo, descrizione e sito.
 */
public class Eventi_t1_detail extends Activity {
	/**
	 * Views of the detail card (event3Panel) that onCreate fills from eventItem; each one is
	 * hidden or blanked when its value is missing.
	 */
	TextView titleText, dateText, addressText, descriptionText,siteText;
	ImageView coverImage,event1Image,backEventButton,event3MapButton,event2MapButton,event1MapButton,event1DetailButton,routeButton,locateButton,clearButton,shareButton,addCalendarButton;
	RelativeLayout addressArea, calendarBar,siteArea;
	ViewFlipper viewFlipper;
	View event1Panel,event2Panel,event3Panel;
	TextView toolbarTitle;
	GoogleMap map;
	private MapView mapView;
	/**
	 * eventMarker is added once in onResume at the event's coordinates; spareMarker is replaced
	 * every time showPosition runs, so only the latest reference is kept.
	 */
	Marker eventMarker, spareMarker;
	LocationTracker locationTracker;
	EditText addressEditText;
	InputMethodManager inputMethodManager;
	/**
	 * Line drawn by plotRoute; the previous one is passed to a() before a new route replaces it.
	 */
	Polyline routePolyline;
	/**
	 * Set to "Posizione Corrente" in onCreate; onResume copies it into the address field when a
	 * position is available.
	 */
	String currentPositionLabel;
	/**
	 * Filled from locationTracker in onCreate and refreshed in onResume; zoomToBothMarkers uses
	 * them as one corner of the camera bounds, not the arguments given to showPosition.
	 */
	double currentLatitude,currentLongitude;
	EventItem eventItem;
	DisplayImageOptions imageOptions;
	ImageView facebookShareButton;
	/**
	 * Obtained in onResume and fed every activity result in onActivityResult.
	 */
	com.b.a.a.e callbackManager;
	NetworkChecker prefsHelper;
	FileStorage storageHelper;
	/**
	 * photoSaved and savedFile are set together, and only when saveBitmap writes the file without
	 * an IOException; until then both share paths have nothing to send.
	 */
	boolean photoSaved;
	File savedFile;
	RouteResult routeHelper;
	
	//##########################################################################
	//CALLBACKS
	//##########################################################################
	com.b.a.a.c.b facebookCallback =	new com.b.a.a.c.b() {

		@Override
		public void onCancel() {
    	// Every toast in this activity is long and anchored bottom-centre with zero offset.
    	Toast toast = Toast.makeText(Eventi_t1_detail.this, "Autorizzazione annullata dall'utente", Toast.LENGTH_LONG);
    	toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);
			toast.show();
		}

		@Override
		public void onError(com.b.a.a.d arg0) {
    	Toast toast = Toast.makeText(Eventi_t1_detail.this, getString(R.string.fb_authorization_error), Toast.LENGTH_LONG);
    	toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);
			toast.show();
		}

		// Success handler: the chooser opens only when the image was already saved, sending it as
		// a jpeg stream; otherwise nothing happens.
		@Override
		public void a() {
			if(photoSaved && savedFile != null){
	    	Toast toast = Toast.makeText(Eventi_t1_detail.this, "Condivisione avvenuta con successo!", Toast.LENGTH_LONG);
	    	toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);
				toast.show();
 				Uri photoUri = Uri.fromFile(savedFile);
 				Intent shareIntent = new Intent(Intent.ACTION_SEND);
 				shareIntent.setType("image/jpeg");
 				shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
 				startActivity(Intent.createChooser(shareIntent, ""));
			}
		}
	};
	/**
	 * Collects the share content for facebookShareButton: the title, a "presso ADDRESS in data
	 * DATE" line with the address upper-cased, the description, the image url and the chosen link
	 * go to the builder in that order.
	 */
	public final com.b.a.a.b.a buildShareContent(){
		// A null site url is kept as null here; only the empty string is replaced below.
		String shareFormUrl = eventItem.getSiteUrl();
		// only an empty site url falls back to the shared site or to Facebook
		if(shareFormUrl != null &&
				shareFormUrl.equalsIgnoreCase("")){
				if(InfoFragment.sharedSiteUrl != null &&
						!InfoFragment.sharedSiteUrl.equalsIgnoreCase("")){
					shareFormUrl = InfoFragment.sharedSiteUrl;
				}else{
					shareFormUrl = "https://www.facebook.com";
				}
		}
		// The builder is new on each call, so every share reflects the current eventItem.
		com.b.a.a.b.b shareBuilder = new com.b.a.a.b.b();
		com.b.a.a.b.a content = shareBuilder
				.a(eventItem.getTitle())
				.d("presso "+ eventItem.getAddress().toUpperCase() +" in data "+ eventItem.getDate())
				.e(eventItem.getDescription())
				.c(eventItem.getImageUrl())
				.b(shareFormUrl)
				.a();								
		return content;											
	}
	/**
	 * Passed with buildShareContent() when facebookShareButton is clicked and com.b.a.a.e.b() is
	 * true; it reports cancel, error or success as a toast.
	 */
	com.b.a.a.c.d facebookListener = new com.b.a.a.c.d() {

		@Override
		public void onCancel() {
	    	Toast toast = Toast.makeText(Eventi_t1_detail.this, "Condivisione annullata", Toast.LENGTH_LONG);
	    	toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);
				toast.show();
		}

		@Override
		public void onError(com.b.a.a.d error) {
	    	Toast toast = Toast.makeText(Eventi_t1_detail.this, getString(R.string.fb_share_error), Toast.LENGTH_LONG);
	    	toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);
				toast.show();
		}

		@Override
		public void onSuccess(Object result) {
	    	Toast toast = Toast.makeText(Eventi_t1_detail.this, "Condivisione avvenuta con successo!", Toast.LENGTH_LONG);
	    	toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);
				toast.show(); 
		}
	};

	/**
	 * Marks the given coordinates and frames the camera; does nothing when map has not been
	 * obtained yet in onResume.
	 */
	void showPosition(final Double lat, final Double lon){
		if(map!= null){
			// Marker creation is deferred to an OnMapLoadedCallback, so it runs only once the map
			// reports it has loaded.
			map.a(new GoogleMap.OnMapLoadedCallback() {
				
				@Override
				public void a() {
					// The old spareMarker gets a() before a new marker takes its place, so
					// repeated calls never leave two references.
					if(spareMarker!=null){
						spareMarker.a();
					}
					spareMarker= map.addMarker(new MarkerOptions()
							.position(new LatLng(lat,lon))
							.a(getResources().getString(R.string.maps_current_position_marker))
							.b(getResources().getString(R.string.maps_current_position_marker))
							.icon(BitmapDescriptorFactory.defaultMarker())
					);
				}
			});
			map.a(new LocationReadyCallback(this, lat, lon));
			map.b();
			map.d().b();
			// Framing is attempted right away; zoomToBothMarkers retries on its own if the map is
			// not laid out yet.
			zoomToBothMarkers();				
		}
	}

	// Saves the loaded event image as a jpeg in the app's storage folder
	void saveBitmap(Bitmap bitmap){
		// Any IOException leaves photoSaved and savedFile unchanged, so the share button keeps
		// showing its error toast.
		try {
			File storageDir = FileStorage.getStorageDir(getApplicationContext().getPackageName());
			// The name is epoch seconds, for example 1700000000123 ms gives "1700000000.jpeg"; two
			// saves within the same second target the same file.
			String timestamp = String.valueOf(new Date().getTime() / 1000L);
			File file = new File(storageDir, timestamp + ".jpeg");
			file.createNewFile();
			FileOutputStream stream = new FileOutputStream(file);
			// JPEG at quality 90 out of 100, written straight to the open stream.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			stream.close();
			// Asking the media scanner to index the file makes it visible to other apps such as
			// galleries before it is shared.
			MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, null);
			savedFile = file;
			photoSaved = true;
		} catch (IOException e) {
		}
	}

	// Draws the route stored in routeHelper and zooms the camera on it
	void plotRoute(){
		// Any earlier route line is handed to a() first so routes do not pile up.
		if(routePolyline != null){
			routePolyline.a();
		}
		// Requires routeHelper to hold a result and eventMarker to exist; the destination from
		// routeHelper is passed to the event marker.
		eventMarker.a(routeHelper.getDestination());
		routePolyline = map.a(routeHelper.getPolylineOptions()
				.a(getResources().getColor(R.color.red04_polyline)));
		LatLngBounds bounds = routeHelper.getBounds();
		// The camera fits the route's bounds with the map_padding integer resource as margin.
		map.b(CameraUpdateFactory.newLatLngBounds(bounds,
				getResources().getInteger(R.integer.map_padding)));
	}

	// Google Directions request from the current position to the event
	String buildDirectionsUrl(){
		// The origin comes from map.c() and the destination from the event's coordinates, giving a
		// driving route with Italian instructions.
		String url = "http://maps.googleapis.com/maps/api/directions/json?origin="
				+ map.c().getLatitude() + "," + map.c().getLongitude();
		url += "&destination=";
		url += eventItem.getLatitude() + "," + eventItem.getLongitude();
		url += "&mode=driving";
		url += "&language=it";
		url += "&sensor=false";
		Log.d("URL", url);
		return url;
	}

	private void zoomToBothMarkers(){
		double southLat = 0;
		double northLat = 0;
		double westLon = 0;
		double eastLon = 0;
		
		// Builds the smallest box containing both points by taking min and max per axis; for
		// current latitude 45.0 and event latitude 44.5, south is 44.5 and north 45.0.
		if(currentLatitude<eventMarker.b().latitude){
			southLat = currentLatitude;
			northLat = eventMarker.b().latitude;
		}else{
			southLat = eventMarker.b().latitude;
			northLat = currentLatitude;	
		}
		// Same ordering for longitude, so the southwest corner always holds the smaller latitude
		// and longitude.
		if(currentLongitude<eventMarker.b().longitude){
			westLon = currentLongitude;
			eastLon = eventMarker.b().longitude;	
		}else{
			westLon = eventMarker.b().longitude;
			eastLon = currentLongitude;	
		}			
		final LatLngBounds bounds = new LatLngBounds(
    		    new LatLng(southLat, westLon), new LatLng(northLat, eastLon));
		// newLatLngBounds with padding throws IllegalStateException when the map has no size yet,
		// for example before layout.
		try {
			map.b(CameraUpdateFactory.newLatLngBounds(bounds, getResources().getInteger(R.integer.map_padding)));
		} catch (IllegalStateException e) {				
			// In that case the same bounds and padding are applied again from an
			// OnMapLoadedCallback, which is why bounds is final.
			map.a(new GoogleMap.OnMapLoadedCallback() {
						
				@Override
				public void a() {
					map.b(CameraUpdateFactory.newLatLngBounds(
							bounds, 
							getResources().getInteger(R.integer.map_padding))
					);
				}
			});
		}		
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////
	 // METHODS
	///////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Results go to callbackManager first, which relies on an earlier onResume having
	        // assigned it.
	        callbackManager.a(requestCode, resultCode, data);
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventi_red04_t1_activity_detail);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);
		// The title sits in the action bar's custom view, so the layout must provide a custom view
		// containing app_name.
		toolbarTitle = (TextView) getActionBar().getCustomView().findViewById(R.id.app_name);
		toolbarTitle.setText(getResources().getString(R.string.detail_section_title_eventi));
		// Typefaces come from static fields of Splash_t1, which have to be loaded before this
		// activity is created.
		toolbarTitle.setTypeface(Splash_t1.regularTypeface);
		prefsHelper =  new NetworkChecker(this);
		storageHelper  = new FileStorage();
		photoSaved = false;
        //INIT CONTENT VARIABLES
		mapView = (MapView) findViewById(R.id.eventi_detail_map);
		// The MapView receives the saved state here and its other lifecycle calls in onResume,
		// onPause, onDestroy and onLowMemory.
		mapView.a(savedInstanceState);
		locationTracker = new LocationTracker(this);
		// Read once at creation; onResume compares these against -999.99 to pick how to place the
		// camera.
		currentLatitude = locationTracker.getLatitude();
		currentLongitude = locationTracker.getLongitude();
		
		inputMethodManager = (InputMethodManager)getSystemService(
			      INPUT_METHOD_SERVICE);
		currentPositionLabel = "Posizione Corrente";
		
		//ImageLoader
		DisplayImageOptions.Builder imageOptionBuilder =
				new DisplayImageOptions.Builder();
		// Images are reset before loading, cached in memory and on disk, decoded as RGB_565 and
		// scaled exactly to the view.
		imageOptionBuilder.resetViewBeforeLoading(true);
		imageOptionBuilder.cacheInMemory(true);
		imageOptionBuilder.cacheOnDisk(true);
		imageOptionBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		imageOptionBuilder.imageScaleType(ImageScaleType.EXACTLY);
		imageOptions = imageOptionBuilder.displayer(new SimpleBitmapDisplayer()).build();
		
		facebookShareButton = (ImageView) getActionBar().getCustomView().findViewById(R.id.fb_share);
		shareButton =  (ImageView) getActionBar().getCustomView().findViewById(R.id.ab_btn_share);
		facebookShareButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		
		// Every later step reads eventItem, so the intent must carry a serialized EventItem under
		// this key.
		eventItem = (EventItem) getIntent().getSerializableExtra("event_item");
		
		viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper1);
		
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point size = new Point();

        int deviceWidth;

        // getSize is available from HONEYCOMB_MR2; older devices use getWidth.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
        	d.getSize(size);
        	deviceWidth = size.x;
        }else{
        	deviceWidth = d.getWidth();
        }
        
        event1Panel = findViewById(R.id.event1);
        event1Image = (ImageView)event1Panel.findViewById(R.id.event1_image_full_size);
        // Height is width divided by 0.760, so a 1080 px wide screen gives a 1080 x 1421 image
        // area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		deviceWidth,(int)(deviceWidth/0.760f));
        event1Image.setLayoutParams(params);
        event1DetailButton = (ImageView)event1Panel.findViewById(R.id.event1_btn_detail);
        event1MapButton = (ImageView)event1Panel.findViewById(R.id.event1_btn_map);
        //loading  banner image
		if(eventItem.getImageUrl() != null &&
				!eventItem.getImageUrl().equalsIgnoreCase("") &&
				!eventItem.getImageUrl().contains("missing.png")){	
			// Loading is skipped for a null, empty or "missing.png" url; in that case no file is
			// saved and sharing stays disabled.
			ImageLoader.getInstance().displayImage(eventItem.getImageUrl(), event1Image, imageOptions,new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					// Saving in the completion callback makes the image shareable as soon as it is
					// displayed.
					saveBitmap(loadedImage);
				}				
			});
		}
		// Listeners read fields such as locateButton and addressEditText when clicked, so
		// assigning them further down in onCreate is enough.
		event1DetailButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewFlipper.setDisplayedChild(2);
				locateButton.requestFocus();
			}
		});
        // Child 1 is the panel whose address field gets focus; child 2 is reached from the detail
        // button.
        event1MapButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewFlipper.setDisplayedChild(1);
				addressEditText.requestFocus();
			}
		});		

        event2Panel = findViewById(R.id.event2);
        event2MapButton = (ImageView)event2Panel.findViewById(R.id.event2_btn_map);
        event2MapButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// showNext moves forward from the current child, so from child 1 this opens child
				// 2.
				viewFlipper.showNext();
				locateButton.requestFocus();
			}
		});			
        locateButton = (ImageView) event2Panel.findViewById(R.id.event2_localizza_btn);
		locateButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Locating is delegated to GpsLocateClickListener; afterwards the keyboard is
				// hidden and the field shows the current_position string to mark that the route
				// starts from the user.
				new GpsLocateClickListener(Eventi_t1_detail.this).onClick(arg0);
			    Eventi_t1_detail.this.inputMethodManager.hideSoftInputFromWindow(addressEditText.getWindowToken(), 0);
			    locateButton.setSelected(true);
			    addressEditText.setSelected(false);
			    addressEditText.setText(getResources().getString(R.string.current_position));
			}			
		});
		routeButton = (ImageView) event2Panel.findViewById(R.id.event2_percorso_btn);
		routeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Eventi_t1_detail.this.inputMethodManager.hideSoftInputFromWindow(addressEditText.getWindowToken(), 0);
				// The field holding exactly the current_position text means the route starts from
				// the user's position, so the locate button is marked selected instead of the
				// field.
				if(addressEditText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.current_position))){
					addressEditText.setSelected(false);
				    locateButton.setSelected(true);
				}else{
					addressEditText.setSelected(true);
					locateButton.setSelected(false);
				}
				// Route computation is delegated to EventiRouteClickListener after the selection
				// states are set.
				new EventiRouteClickListener(Eventi_t1_detail.this).onClick(arg0);
			}			
		});
		addressEditText = (EditText) event2Panel.findViewById(R.id.event2_address_etxt);
		addressEditText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				  // Only the key-up of Enter looks up the typed place and triggers the route from
				  // there, so one press gives one click. Returning true stops the Enter key from
				  // reaching the text field.
				  if  (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					      new AddressSearchKeyListener(Eventi_t1_detail.this).onKey(v, keyCode, event);
					      routeButton.performClick();
					      return true;
				    } 
					return false;
				}
			});
		
		addressEditText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the field clears the current_position placeholder so the user can type a
				// place; any other text is left alone.
				if(addressEditText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.current_position))){
					addressEditText.setText("");
				}
				
			}
		});
		
		addressEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Typing marks the field selected; clearing it marks the locate button selected,
				// and neither branch unselects the other view.
				if(!s.toString().equalsIgnoreCase("")){
					addressEditText.setSelected(true);
				}else{
					locateButton.setSelected(true);
				}
			}
		});
		
		clearButton = (ImageView) event2Panel.findViewById(R.id.event2_cancella_etxt);
		// Empties the field, which through the TextWatcher selects the locate button, then puts
		// focus back for typing.
		clearButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				addressEditText.setText("");
				addressEditText.requestFocus();
			}
		});
		
		event3Panel = findViewById(R.id.event3);
		dateText = (TextView) event3Panel.findViewById(R.id.event3_data_txt);
		dateText.setTypeface(Splash_t1.italicTypeface,Typeface.BOLD);
		coverImage = (ImageView) event3Panel.findViewById(R.id.event3_cover_event_img);
		addressText = (TextView) event3Panel.findViewById(R.id.event3_address_txt);
		addressText.setTypeface(Splash_t1.boldTypeface);
		titleText = (TextView) event3Panel.findViewById(R.id.event3_event_title_txt);
		titleText.setTypeface(Splash_t1.boldTypeface);
		descriptionText = (TextView) event3Panel.findViewById(R.id.event3_description);
		descriptionText.setTypeface(Splash_t1.regularTypeface);
		addCalendarButton = (ImageView) event3Panel.findViewById(R.id.event3_add_event_calendar_btn);
		
		// CalendarContract exists from ICE_CREAM_SANDWICH, so on older systems the button is
		// hidden while keeping its space.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			addCalendarButton.setVisibility(View.INVISIBLE);
		}
		
		//SITE AREA
		siteArea = (RelativeLayout) event3Panel.findViewById(R.id.site_area); 
		// The site area starts disabled and is enabled only when a usable url exists, since the
		// string "null" counts as missing.
		siteArea.setEnabled(false);
		siteText = (TextView) event3Panel.findViewById(R.id.txt_site);
		siteText.setTypeface(Splash_t1.boldTypeface);
		if(eventItem.getSiteUrl() != null &&
				!eventItem.getSiteUrl().equalsIgnoreCase("") &&
				!eventItem.getSiteUrl().equalsIgnoreCase("null")){
				siteArea.setEnabled(true);
				siteArea.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(eventItem.getSiteUrl()));
						startActivity(i);	
					}
				});
		}else{
			// INVISIBLE rather than GONE keeps the card layout the same size.
			siteArea.setVisibility(View.INVISIBLE);
		}
		backEventButton = (ImageView) event3Panel.findViewById(R.id.event3_btn_back_event);
		event3MapButton = (ImageView) event3Panel.findViewById(R.id.event3_btn_map);
		calendarBar =   (RelativeLayout) event3Panel.findViewById(R.id.event3_calendar_bar); 
		addressArea =   (RelativeLayout) event3Panel.findViewById(R.id.event3_address_area);
		
		

		// Date, address, title and description each treat null, "" and the text "null" as missing.
		if(eventItem.getDate() != null &&
					!eventItem.getDate().equalsIgnoreCase("") &&
					!eventItem.getDate().equalsIgnoreCase("null")){
			String[] dateArray;
				String tempDate = eventItem.getDate();
				String parsed;
				// The date is split on "-" when present, otherwise on "/", and is read as day,
				// month, year in that order.
				if(tempDate.contains("-")){
					dateArray = tempDate.split("-");
				}else{
					dateArray = tempDate.split("/");
				}
				// The two-digit month becomes its Italian name, so "07/03/yyyy" becomes "07 Marzo
				// yyyy"; a month such as "3" without a leading zero matches no branch.
				if(dateArray[1].equalsIgnoreCase("01")){
					parsed = dateArray[0]+" Gennaio "+dateArray[2];
				}else{
					if(dateArray[1].equalsIgnoreCase("02")){
						parsed = dateArray[0]+" Febbraio "+dateArray[2];
					}else{
						if(dateArray[1].equalsIgnoreCase("03")){
							parsed = dateArray[0]+" Marzo "+dateArray[2];
						}else{
							if(dateArray[1].equalsIgnoreCase("04")){
								parsed = dateArray[0]+" Aprile "+dateArray[2];
							}else{	
								if(dateArray[1].equalsIgnoreCase("05")){
									parsed = dateArray[0]+" Maggio "+dateArray[2];
								}else{
									if(dateArray[1].equalsIgnoreCase("06")){
										parsed = dateArray[0]+" Giugno "+dateArray[2];
									}else{
										if(dateArray[1].equalsIgnoreCase("07")){
											parsed = dateArray[0]+" Luglio "+dateArray[2];
										}else{  
											if(dateArray[1].equalsIgnoreCase("08")){
												parsed = dateArray[0]+" Agosto "+dateArray[2];
											}else {
												if(dateArray[1].equalsIgnoreCase("09")){
													parsed = dateArray[0]+" Settembre "+dateArray[2];
												}else{ 
													if(dateArray[1].equalsIgnoreCase("10")){
														parsed = dateArray[0]+" Ottobre "+dateArray[2];
													}else{
														if(dateArray[1].equalsIgnoreCase("11")){
															parsed = dateArray[0]+" Novembre "+dateArray[2];
														}else{
															if(dateArray[1].equalsIgnoreCase("12")){
																parsed = dateArray[0]+" Dicembre "+dateArray[2];
															}else{
																// Unrecognized months show the original text
																// unchanged.
																parsed = tempDate;
															}
														}
													}	 
												}
											}		
										}
									}	
								}
							}	
						}		
					}
				}
				
				tempDate = parsed;
				dateText.setText(tempDate);	
		}else{
				// Without a date the whole calendar bar is removed, including the add-to-calendar
				// button.
				calendarBar.setVisibility(View.GONE);
		} 
		if(eventItem.getAddress() != null &&
					!eventItem.getAddress().equalsIgnoreCase("") &&
					!eventItem.getAddress().equalsIgnoreCase("null")){
			addressText.setText(eventItem.getAddress());
		}else{
			// A missing address collapses the address area with GONE, while a missing title only
			// hides its text.
			addressArea.setVisibility(View.GONE);
		}
		if(eventItem.getTitle() != null &&
	    !eventItem.getTitle().equalsIgnoreCase("") &&
	    !eventItem.getTitle().equalsIgnoreCase("null")){
			titleText.setText(eventItem.getTitle());
		}else{
			titleText.setVisibility(View.INVISIBLE);
		} 		
		
		if(eventItem.getDescription() != null &&
	    !eventItem.getDescription().equalsIgnoreCase("") &&
	    !eventItem.getDescription().equalsIgnoreCase("null")){
			descriptionText.setText(eventItem.getDescription());
		}else{
			// A missing description is cleared to empty text rather than hidden.
			descriptionText.setText("");
		}
		// The cover image follows the same skip rule as the banner but has no listener, so it is
		// never saved.
		if(eventItem.getCoverImageUrl() != null &&
				!eventItem.getCoverImageUrl().equalsIgnoreCase("") &&
				!eventItem.getCoverImageUrl().contains("missing.png")){
			ImageLoader.getInstance().displayImage(eventItem.getCoverImageUrl(), coverImage, imageOptions);
 		}
		backEventButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewFlipper.setDisplayedChild(0);	
			}
		});
	    event3MapButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				viewFlipper.setDisplayedChild(1);
				addressEditText.requestFocus();
			}
		});   	 
		
		
		addCalendarButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			String[] dateArray;
			String tempDate = eventItem.getDate();
			// Dates of length 0 or 1 do nothing; otherwise the parts are reordered from
			// day-month-year to year-month-day.
			if(tempDate.length() > 1){
				if(tempDate.contains("-")){
					dateArray = tempDate.split("-");
				}else{
					dateArray = tempDate.split("/");
				}
				// For example "07/03/yyyy" becomes "yyyy-03-07", the order the SimpleDateFormat
				// pattern below expects.
				tempDate = dateArray[2] +"-"+dateArray[1]+"-"+dateArray[0];
				// The calendar takes the start in milliseconds; a date that does not read as
				// yyyy-mm-dd goes without one.
				Date start = new SimpleDateFormat("yyyy-MM-dd").parse(tempDate, new ParsePosition(0));
				Intent intent = new Intent(Intent.ACTION_INSERT)
			               	.setData(CalendarContract.Events.CONTENT_URI)
			                .putExtra(CalendarContract.Events.TITLE, titleText.getText())
			                .putExtra(CalendarContract.Events.DESCRIPTION, descriptionText.getText().toString())
			                .putExtra(CalendarContract.Events.EVENT_LOCATION, eventItem.getAddress());
				if (start != null) intent.putExtra(CalendarContract.Events.DTSTART, start.getTime());
				// The intent is started only when some installed app can handle it, so a device
				// without a calendar app does nothing.
				if (intent.resolveActivity(Eventi_t1_detail.this.getPackageManager()) != null) {
				    startActivity(intent);
				}
			}
			}
		});
		shareButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
							// Sharing needs the saved banner file; until saveBitmap succeeds the
							// user sees the save-problem toast instead.
							if(photoSaved &&	savedFile !=  null){
				 				Uri photoUri = Uri.fromFile(savedFile);
				 				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				 				shareIntent.setType("image/jpeg");
				 				shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
				 				startActivity(Intent.createChooser(shareIntent, ""));
	 			}else{
		    			Toast toast = Toast.makeText(Eventi_t1_detail.this, "Si è verificato un problema nel salvataggio dell'immagine dell'evento!", Toast.LENGTH_LONG);
		    	    toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);
		    			toast.show();							
							}
						}
				}); 		
				
		//FACEBOOK SHARE FUNCTION
		facebookShareButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// When com.b.a.a.e.b() is false the click goes through EventiShareCallback;
				// otherwise the content from buildShareContent is sent with facebookListener.
				if (!com.b.a.a.e.b()) {
					com.b.a.a.e.a(new EventiShareCallback(Eventi_t1_detail.this));
				} else {
					com.b.a.a.e.a(buildShareContent(), facebookListener);
				}
				} 
		}); 		
    }

    //////////////////////////////////////////////////////////////
    // OPTIONS MENU
    //////////////////////////////////////////////////////////////
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
					// Home finishes the activity and still falls through to the default handling.
					finish();
	            break;
	        default:
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}
    //////////////////////////////////////////////////////////////////////////////////
    //MAPVIEW CYCLE METHODS
    //////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onResume() {
    	// Assigned on every resume, so onActivityResult works only after the first resume.
    	callbackManager = com.b.a.a.e.a(this);
    	mapView.a();
        super.onResume();
        //SETTINGS MAP
        try{
	        MapsInitializer.initialize(this);
	        // The map block runs once per activity instance: later resumes skip marker creation
	        // and only re-run the listener and settings below.
	        if (map == null) {
	        	map = mapView.getMap();
	        	map.a();
		        //ADDING EVENT MARKER
		        eventMarker = map.addMarker(new MarkerOptions()
		        		.position(new LatLng(eventItem.getLatitude().floatValue(), eventItem.getLongitude().floatValue()))
		        		.a(eventItem.getTitle())
		        		.b(eventItem.getAddress())
		        		.icon(BitmapDescriptorFactory.defaultMarker())
		        );
	        	//SETTING CAMERA POSITION
		        if(currentLatitude != -999.99 && currentLongitude != -999.99){
	    			// First case: onCreate already had coordinates; the field shows
	    			// currentPositionLabel when set, otherwise the current_position string.
	    			showPosition(currentLatitude,currentLongitude);
					if (currentPositionLabel==null) {
						locateButton.requestFocus();
						locateButton.setSelected(true);
						addressEditText.setText(getResources().getString(R.string.current_position));
						addressEditText.setSelected(false);
					}else{
		    		locateButton.setSelected(false);
						addressEditText.setText(currentPositionLabel);
						addressEditText.setSelected(true);
		    	}
					zoomToBothMarkers();
	    		}else if(locationTracker.getLastLocation() != null){
	        		currentLatitude = locationTracker.getLatitude();
	        		currentLongitude = locationTracker.getLongitude();				    		
	        		showPosition(currentLatitude,currentLongitude);
	        		locateButton.requestFocus();
					locateButton.setSelected(true);
					addressEditText.setText(getResources().getString(R.string.current_position));
					addressEditText.setSelected(false);	
					zoomToBothMarkers();
	        	}else{
	        		//if location is not available set zoom to event location
	        		locationTracker.requestLocation();
					// Third case: no location yet, so a new request is made and the camera is
					// centred on the event alone.
					map.a(CameraUpdateFactory.newLatLng(
							new LatLng(eventItem.getLatitude().floatValue(), eventItem.getLongitude().floatValue())));
	        	} 
			}
	        // Returning false leaves the default marker-click behaviour in place.
	        map.a(new GoogleMap.OnMarkerClickListener() {
				
				@Override
				public boolean onMarkerClick(Marker arg0) {
				return false;
				}
			});
	        map.d().c();
	        map.d().a();
        }catch(Exception e){
        	// Any failure in map setup is only logged, so the activity stays open without the map
        	// steps that did not run.
        	e.printStackTrace();
        }    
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
}
