/*
 * Shows one shop's details: name, address, opening hours, description, cover and logo images,
 * contact rows and a map with the shop marker, optional user position and driving route. onResume
 * picks the data source: with no cached info.json it binds resource defaults, otherwise it parses
 * the cached JSON and calls populateViews; in both cases it starts an InfoLoadTask when a
 * connection exists, then sets up the map. fetchShopInfo does the blocking request and parse into
 * the same fields and reports the outcome in loadState, and populateViews copies those fields into
 * views.
 */
package net.galrato.app.screens;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.util.ArrayList;

import net.galrato.app.R;
import net.galrato.app.activities.Info_t1_detail;
import net.galrato.app.activities.Splash_t1;
import net.galrato.app.location.LocationTracker;
import net.galrato.app.location.RouteResult;
import net.galrato.app.storage.ApiClient;
import net.galrato.app.storage.FileStorage;
import net.galrato.app.storage.NetworkChecker;

import org.json.JSONException;
import org.json.JSONObject;

public final class InfoFragment extends Fragment {
   ScrollView scrollView;
   LinearLayout scrollableArea;
   ImageView expandButton;
   ImageView directionsButton;
   ImageView interceptor;
   TextView addressText;
   TextView clockText;
   TextView titleText;
   TextView phoneText;
   TextView mailText;
   TextView siteText;
   TextView descriptionText;
   ImageView profileImage;
   Context context;
   RelativeLayout directionArea;
   RelativeLayout mapContainer;
   RelativeLayout phoneArea;
   RelativeLayout mailArea;
   RelativeLayout siteArea;
   RelativeLayout facebookArea;
   RelativeLayout twitterArea;

   LinearLayout socialBar;
   NetworkChecker connectionChecker;
    /**
     * User position for the camera; -999.99 in either coordinate marks it unknown, and setupMap
     * replaces it from the tracker's last location when one exists.
     */
    double userLatitude;
    double userLongitude;

   FileStorage jsonCache;
   
   /**
    * Outcome of fetchShopInfo: 3 after a full parse, 1 after a null response or a JSONException.
    */
   int loadState;

   /**
    * Line currently drawn for the route; drawRoute and the second branch of setupMap call its a()
    * before anything new is drawn.
    */
   com.google.android.gms.maps.model.Polyline routeLine;
   private LocationTracker locationTracker;
   /**
    * Directions result read by drawRoute, which needs it non-null; nothing in this class assigns
    * it.
    */
   RouteResult route;
   float scrollOffsetX = 0.0F;
   float scrollOffsetY = 0.0F;

   DisplayImageOptions imageOptions;
   String cap;
   String address;
   String municipality;
   String province;
   /**
    * Boxed shop coordinates read by setupMap, buildDirectionsUrl and openInfoDetail; they must be
    * set by a parse or by the defaults in onResume first, since setupMap unboxes them and throws
    * while either is null.
    */
   Float latitude;
   Float longitude;
   String shopName;
   String description;
   String weekRange;
   String morningHours;
   String eveningHours;
   String phoneNumber;
   String facebookUrl;
   String twitterUrl;
   String siteUrl;
   String contactEmail;
   String coverUrl;
   String logoUrl;

   com.google.android.gms.maps.model.Marker marker;
   com.google.android.gms.maps.model.Marker selectedMarker;
   com.google.android.gms.maps.GoogleMap map;
   private MapView mapView;
   ImageView coverImage;
   ImageView logoImage;
   /**
    * Last started load task, kept so onPause can cancel it.
    */
   InfoLoadTask infoLoadTask;
  
   
   ApiClient networkClient = new ApiClient();
   
   /**
    * Overwritten by both fetchShopInfo and the cached branch of onResume, together with jsonText.
    */
   JSONObject shopJson = null;
   
   String jsonText;
   
    
    /**
     * Static copies of email and site that outlive the instance; each parse writes them once it
     * reaches their keys, the defaults in onResume write them for non-empty values, and whichever
     * ran last wins.
     */
    public static String sharedContactEmail = null;
    public static String sharedSiteUrl = null;



   /**
    * Leaves context null; onCreateView and onResume dereference it, so only the Context
    * constructor yields an instance that can create its view.
    */
   public InfoFragment() {
   }

   public InfoFragment(Context context) {
      this.context=context;
   }


   /**
    * A new task is built on each call because an AsyncTask can execute only once; the single empty
    * string is the only parameter passed.
    */
   private void startInfoLoad() {
      this.infoLoadTask = new InfoLoadTask(this);
      this.infoLoadTask.execute(new String[]{""});
   }

	
	/**
	 * Needs mapView, locationTracker and the shop coordinates in place. The first call takes the
	 * map from mapView and adds the marker; later calls reuse the map, call a() on the old marker
	 * and on the route line, and add a fresh marker. Camera choice is the same in both: a known
	 * user position fits user and shop together, else the tracker's last location is used, else a
	 * new fix is requested.
	 */
	private void setupMap() {
	      // Initialized first so the marker icon factory and camera updates below can be used.
	      com.google.android.gms.maps.MapsInitializer.initialize(this.context.getApplicationContext());
	      if(this.map == null) {
	         this.map = this.mapView.getMap();
	         this.map.a();
	         this.marker = this.map.addMarker((new MarkerOptions()).a(this.shopName).position(new LatLng((double)this.latitude.floatValue(), (double)this.longitude.floatValue())).b(this.address).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker()));
	         // -999.99 marks a user position that is not known
	         if(userLatitude != (double)-999.99 && userLongitude != (double)-999.99) {
	        	 this.updateMapCamera(userLatitude, userLongitude);
	        	 fitMapBounds();
	         } else if(locationTracker.getLastLocation() != null) {
	        	 // The tracker's fix is copied into the user fields, so later calls take the first
	        	 // branch.
	        	 userLatitude = locationTracker.getLatitude();
	             userLongitude = locationTracker.getLongitude();
	             this.updateMapCamera(userLatitude, userLongitude);
	                fitMapBounds();
	         } else {
	        	 // With no fix yet, a location request is issued and the camera centers on the
	        	 // shop alone; no bounds fit happens on this pass.
	        	 this.locationTracker.requestLocation();
	             this.map.a(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng((double)this.latitude.floatValue(), (double)this.longitude.floatValue())));
	         }
	      } else {
	         this.marker.a();
	         this.marker = this.map.addMarker((new MarkerOptions()).a(this.shopName).position(new LatLng((double)this.latitude.floatValue(), (double)this.longitude.floatValue())).b(this.address).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker()));
	         if(this.routeLine != null) {
	            this.routeLine.a();
	         }
	         
	         if(userLatitude != (double)-999.99 && userLongitude != (double)-999.99) {
	        	 this.updateMapCamera(userLatitude, userLongitude);
	        	 fitMapBounds();
	         } else if(locationTracker.getLastLocation() != null) {
	        	 userLatitude = locationTracker.getLatitude();
	             userLongitude = locationTracker.getLongitude();
	             this.updateMapCamera(userLatitude, userLongitude);
	                fitMapBounds();
	         } else {
	        	 this.locationTracker.requestLocation();
	             this.map.a(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng((double)this.latitude.floatValue(), (double)this.longitude.floatValue())));
	         }
	      }
	      // The MarkerSelectListener is set again on every call, after either branch.
	      this.map.a(new MarkerSelectListener(this));
	   }



	/**
	 * Builds the smallest box holding the point from map.c() and the marker position by taking the
	 * min and max of each axis, since LatLngBounds takes its southwest corner first and its
	 * northeast corner second. Example: latitudes 45.2 and 45.0 give 45.0 to 45.2; longitudes 9.1
	 * and 9.3 give 9.1 to 9.3. The padding comes from R.integer.map_padding.
	 */
	private void fitMapBounds()
    {
        double minLatitude;
        double maxLatitude;
        double minLongitude;
        double maxLongitude;
        if(map.c().getLatitude() < marker.b().latitude)
        {
            minLatitude = map.c().getLatitude();
            maxLatitude = marker.b().latitude;
        } else
        {
            minLatitude = marker.b().latitude;
            maxLatitude = map.c().getLatitude();
        }
        if(map.c().getLongitude() < marker.b().longitude)
        {
            minLongitude = map.c().getLongitude();
            maxLongitude = marker.b().longitude;
        } else
        {
            minLongitude = marker.b().longitude;
            maxLongitude = map.c().getLongitude();
        }
        final LatLngBounds bounds = new LatLngBounds(new LatLng(minLatitude, minLongitude), new LatLng(maxLatitude, maxLongitude));
        try
        {
            map.b(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, getResources().getInteger(R.integer.map_padding)));
        }
        catch(IllegalStateException e)
        {
            // fall back to a callback that applies the bounds later
            map.a(new CameraBoundsCallback(this, bounds));
        }
    }

    /**
     * Does nothing before setupMap has obtained the map. The given coordinates go only to the
     * LocationOverlayCallback; the bounds fit at the end uses map.c() and the marker instead.
     */
    private void updateMapCamera(Double cameraLatitude, Double cameraLongitude)
    {
        if(map != null)
        {
            map.a(new LocationOverlayCallback(this, cameraLatitude, cameraLongitude));
            map.b();
            map.d().b();
            fitMapBounds();
        }
    }

    /**
     * Passes the shop position, name and one address line to Info_t1_detail; the line joins
     * address, cap and municipality with single spaces, and a null part shows as the text null.
     */
    void openInfoDetail(Context context)
    {
        Intent intent = new Intent(context, Info_t1_detail.class);
        intent.putExtra("azienda_lat", latitude);
        intent.putExtra("azienda_lng", longitude);
        intent.putExtra("azienda_name", shopName);
        intent.putExtra("azienda_address", address + " " + cap + " " + municipality);
        startActivity(intent);
    }

    /**
     * Posts the scroll instead of running it, so it happens on a later pass of the calling
     * thread's message loop, after pending layout work; the Handler binds to that thread's Looper,
     * which for click listeners is the main thread.
     */
    void scrollToView(View view)
    {
        new Handler().post(new ScrollToViewRunnable(this, view));
    }

    /**
     * Needs route, map and marker set. Any earlier line has a() called first, the new one is drawn
     * in R.color.red04_polyline, and the camera then frames route.getBounds() with the map_padding
     * margin.
     */
    void drawRoute()
    {
        if(routeLine != null)
            routeLine.a();
        marker.a(route.getDestination());
        routeLine = map.a(route.getPolylineOptions().a(context.getResources().getColor(R.color.red04_polyline)));
        LatLngBounds bounds = route.getBounds();
        map.b(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, getResources().getInteger(R.integer.map_padding)));
    }

    /**
     * Joins the origin from map.c(), the shop as destination, driving mode, Italian language and
     * sensor false. Coordinates print through the usual string conversion, so a latitude of 45.5F
     * appears as 45.5 and a null one as null.
     */
    String buildDirectionsUrl()
    {
        String url = "http://maps.googleapis.com/maps/api/directions/json?origin=" + map.c().getLatitude() + "," + map.c().getLongitude();
        url = url + "&destination=";
        url = url + latitude + "," + longitude;
        url = url + "&mode=driving";
        url = url + "&language=it";
        url = url + "&sensor=false";
        Log.d("URL", url);
        return url;
    }

	/**
	 * Blocks on the HTTP GET, so it belongs off the main thread, and it touches no views. A null
	 * response or a JSONException sets loadState to 1, and keys read before the failing one keep
	 * their new values; a full parse sets 3. A latitude or longitude that Float.valueOf cannot
	 * parse throws NumberFormatException, which is not caught here.
	 */
	public final void fetchShopInfo()
	   {
		   ArrayList params = new ArrayList();
	       String INFO_URL = "http://www.shopdata.example/api/v1/YOUR_APP_ID/shops";
	       jsonText = networkClient.makeHttpRequest(INFO_URL, "GET", params);
	       
           if(jsonText != null)
           {
        	   Log.d("INFO JSON: ","> " + jsonText );
        	   
        	   try {
			    	   
			 	 	shopJson = new JSONObject(jsonText);
			 	 	
			 	 	if(shopJson != null)
			 	 	{
			 	 		   shopName = shopJson.getString("name");
			         	   province = shopJson.getString("province");
			         	   municipality=shopJson.getString("municipality");
			         	   address=shopJson.getString("address");
			         	   cap = shopJson.getString("cap");
			         	   latitude = Float.valueOf(shopJson.getString("latitude"));
			         	   longitude = Float.valueOf(shopJson.getString("longitude"));
			         	   contactEmail = shopJson.getString("contact_email");
			         	   
			         	   sharedContactEmail = contactEmail;
			         	   
			         	   description = shopJson.getString("description");
			         	   
			         	   // opening_hour and social_networks must be nested objects;
			         	   // getJSONObject throws for a missing key or another type, which lands
			         	   // in the catch.
			         	   JSONObject openHour = shopJson.getJSONObject("opening_hour");
			         	   
			         	   weekRange = openHour.getString("week_range");
			         	   morningHours = openHour.getString("morning");
			         	   eveningHours = openHour.getString("evening");
			         	   phoneNumber = shopJson.getString("phone_number");
			         	   siteUrl = shopJson.getString("site");
			         	   
			         	   sharedSiteUrl = siteUrl;
			         	   
			         	   JSONObject socialNetworks = shopJson.getJSONObject("social_networks");
			         	   
			         	   facebookUrl = socialNetworks.getString("facebook");
			         	   twitterUrl = socialNetworks.getString("twitter");
			         	   // cover_url and logo_url are taken as paths and prefixed with the
			         	   // server host, so the result is never empty even when the path is.
			         	   coverUrl ="http://www.shopdata.example" + shopJson.getString("cover_url");
			         	   logoUrl = "http://www.shopdata.example" + shopJson.getString("logo_url");
			 	 
			 	 		loadState=3;
			 	 	}
			 	 	else
			 	 	{
			 	 	Log.d("INFO : ","null");
			 	 	loadState=1;
			 	 	}
	   		}
        	   
        	   catch (JSONException e) {
	  		 		e.printStackTrace();
	  		 		loadState=1;
        	   }
	  	 	 
           }
           
           else
           {
        	   loadState=1;
		   }
	   
	}

	/**
	 * Copies the parsed fields into views and must run on the main thread after a parse. Each
	 * contact row is shown, enabled and given its listener when its value is non-empty and hidden
	 * otherwise, so a row hidden by an earlier pass reappears once data arrives. Map setup runs
	 * last inside a catch, so a map failure leaves the text already bound.
	 */
	public final void populateViews()
	{
		// Images load only for non-empty URLs that do not contain missing.png; otherwise the view
		// keeps what it already shows, such as the default drawable set in onResume.
		if(coverUrl != null && !coverUrl.equalsIgnoreCase("") && !coverUrl.contains("missing.png"))
		ImageLoader.getInstance().displayImage(coverUrl,coverImage,imageOptions);
		
		if(logoUrl != null && !logoUrl.equalsIgnoreCase("") && !logoUrl.contains("missing.png"))
		ImageLoader.getInstance().displayImage(logoUrl,logoImage,imageOptions);
		
		
        // Order here is municipality, address, cap, province, unlike openInfoDetail; a null field
        // shows as the text null.
        addressText.setText(municipality +" " + address +" "+ cap +" " + province);
        clockText.setText(weekRange + "\n" + morningHours + "\n" + eveningHours);
        titleText.setText(shopName);
        descriptionText.setText(description);
        
        if(phoneNumber != null && !phoneNumber.equalsIgnoreCase("")) {
    		if(!phoneArea.isShown())
    			phoneArea.setVisibility(View.VISIBLE);
    		phoneText.setText(phoneNumber);
    	    phoneArea.setOnClickListener(new CallClickListener(this));
    	} else {
    		phoneArea.setVisibility(View.GONE);
    	}
        
        if(facebookUrl != null && !facebookUrl.equalsIgnoreCase("")) {
    		if(!facebookArea.isShown())
    			facebookArea.setVisibility(View.VISIBLE);
    		facebookArea.setEnabled(true);
    		facebookArea.setOnClickListener(new FacebookClickListener(this));
    	} else {
    		facebookArea.setVisibility(View.GONE);
    	}
        
        if(twitterUrl != null && !twitterUrl.equalsIgnoreCase("")) {
    		if(!twitterArea.isShown())
    			twitterArea.setVisibility(View.VISIBLE);
    		twitterArea.setEnabled(true);
    		twitterArea.setOnClickListener(new TwitterClickListener(this));
    	} else {
    		twitterArea.setVisibility(View.GONE);
    	}
        
        if(contactEmail != null && !contactEmail.equalsIgnoreCase("")) {
    		if(!mailArea.isShown())
    			mailArea.setVisibility(View.VISIBLE);
    		mailArea.setEnabled(true);
    		mailArea.setOnClickListener(new MailClickListener(this));
    	} else {
    		mailArea.setVisibility(View.GONE);
    	}
        
        if(siteUrl != null && !siteUrl.equalsIgnoreCase("")) {
    		if(!siteArea.isShown())
    			siteArea.setVisibility(View.VISIBLE);
    		siteArea.setEnabled(true);
    		siteArea.setOnClickListener(new SiteClickListener(this));
    	} else {
    		siteArea.setVisibility(View.GONE);
    	}
        
        try {
		setupMap();
		
		}catch (Exception e) {
			   e.printStackTrace();
		}

	}

    /**
     * Builds the image options, inflates the layout, creates the tracker, network checker and
     * cache helper, sizes the cover and card, and wires the buttons; it reads context, so the
     * Context constructor must have been used.
     */
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
    	DisplayImageOptions.Builder option = new DisplayImageOptions.Builder();
        option.resetViewBeforeLoading(false);
        option.cacheInMemory(true);
        option.cacheOnDisk(true);
        // RGB_565 stores two bytes per pixel instead of four and has no alpha channel.
        option.bitmapConfig(Bitmap.Config.RGB_565);
        
        option.imageScaleType(ImageScaleType.EXACTLY);
        
        option.displayer(new SimpleBitmapDisplayer());
        
        imageOptions = option.build();
        
        View view = layoutinflater.inflate(R.layout.info_red04_t1_activity_master, viewgroup, false);
        mapView = (MapView)view.findViewById(R.id.info_master_map);
        mapView.a(bundle);
        
        locationTracker = new LocationTracker(this.context.getApplicationContext());
        // Initial user position is taken from the tracker at creation; setupMap compares these
        // against -999.99.
        userLatitude = locationTracker.getLatitude();
        userLongitude = locationTracker.getLongitude();
        //reperimento dell'area per la mappa
        mapContainer = (RelativeLayout)view.findViewById(R.id.map_container);
        directionArea = (RelativeLayout)view.findViewById(R.id.direzione_area);
        directionArea.setOnClickListener(new MapExpandClickListener(this));
        interceptor = (ImageView)view.findViewById(R.id.interceptor);
         
        interceptor.setOnTouchListener(new MapTouchListener(this));

        //connectionChecker per la connessione
        connectionChecker = new NetworkChecker(this.context.getApplicationContext());
        //jsonCache per il caricamento del file json
        jsonCache = new FileStorage();
        addressText = (TextView)view.findViewById(R.id.direzione_txt);
        addressText.setTypeface(Splash_t1.boldTypeface);
        clockText = (TextView)view.findViewById(R.id.orologio_txt);
        clockText.setTypeface(Splash_t1.boldTypeface);
        titleText = (TextView)view.findViewById(R.id.title_txt);
        titleText.setTypeface(Splash_t1.boldTypeface);
        descriptionText = (TextView)view.findViewById(R.id.descrizione);
        descriptionText.setTypeface(Splash_t1.regularTypeface);
        phoneText = (TextView)view.findViewById(R.id.txt_phone);
        phoneText.setTypeface(Splash_t1.boldTypeface);
        mailText = (TextView)view.findViewById(R.id.txt_mail);
        mailText.setTypeface(Splash_t1.boldTypeface);
        siteText = (TextView)view.findViewById(R.id.txt_site);
        siteText.setTypeface(Splash_t1.boldTypeface);
        coverImage = (ImageView)view.findViewById(R.id.img_info_cover);
        logoImage = (ImageView)view.findViewById(R.id.logo_space);
        profileImage = (ImageView)view.findViewById(R.id.imageView1);
        scrollView = (ScrollView)view.findViewById(R.id.scrollView1);
        socialBar = (LinearLayout)view.findViewById(R.id.social_bar);
        Display display = ((WindowManager)(context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
        Point point;
        int screenWidth;
        // Display.getSize exists from API 13; older devices use the deprecated getWidth.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            point = new Point();
            display.getSize(point);
            screenWidth = point.x;
        } else
        {
            screenWidth = display.getWidth();
        }
        // The cover keeps a 1.6 width-to-height ratio: a 1080 px screen gives 675 px.
        int coverHeight = (int)((float)screenWidth / 1.6F);
        
        coverImage.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(screenWidth, coverHeight));
        scrollableArea = (LinearLayout)view.findViewById(R.id.scrollable_area);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(scrollableArea.getLayoutParams().width, scrollableArea.getLayoutParams().height);
        // The card starts half a profile image above the cover's bottom edge so that image
        // overlaps both: a 675 px cover and a 200 px profile image give a 575 px top margin. Side
        // margins use R.integer.info_margin as raw pixels.
        layoutparams.setMargins(getResources().getInteger(R.integer.info_margin), coverHeight - profileImage.getLayoutParams().height / 2, getResources().getInteger(R.integer.info_margin), 0);
        scrollableArea.setLayoutParams(layoutparams);
        facebookArea = (RelativeLayout)view.findViewById(R.id.fb_area);
        // Social, mail and site rows start disabled and are enabled only when populateViews or the
        // defaults in onResume find a value; the phone row is not disabled here.
        facebookArea.setEnabled(false);
        twitterArea = (RelativeLayout)view.findViewById(R.id.twitter_area);
        twitterArea.setEnabled(false);
        mailArea = (RelativeLayout)view.findViewById(R.id.mail_area);
        mailArea.setEnabled(false);
        siteArea = (RelativeLayout)view.findViewById(R.id.site_area);
        siteArea.setEnabled(false);
        phoneArea = (RelativeLayout)view.findViewById(R.id.phone_area);
        expandButton = (ImageView)view.findViewById(R.id.expand_btn);
        expandButton.setOnClickListener(new InfoClickListener(this));
        directionsButton = (ImageView)view.findViewById(R.id.percorso_btn);
        directionsButton.setOnClickListener(new RouteClickListener(this));
        
        return view;
    }

    
	/**
	 * With no cache file the resource defaults are bound; otherwise the cached JSON is parsed and
	 * shown. Either way an InfoLoadTask starts when connected, and setupMap runs last inside a
	 * catch.
	 */
	@Override
	 public final void onResume(){
	  mapView.a();
	  super.onResume();
		
	  // The cache sits under filesDir, then the package name, then info_cache/info.json; this
	  // class only reads it.
	  File cache_file = new File(context.getApplicationContext().getFilesDir() + "/" +context.getApplicationContext().getPackageName()+"/info_cache/info.json");
	  

	  if(!cache_file.exists()){
		  
		  
		 
          // All defaults are bound inside one try with an empty catch, so the first exception, for
          // instance a def_latitude that does not parse as a float, silently skips every later
          // default, including the contact rows.
          try{
        	  coverImage.setImageResource(R.drawable.copertina);
        	  logoImage.setImageResource(R.drawable.logo);
		
        	  addressText.setText(getResources().getString(R.string.def_municipality) +" " + getResources().getString(R.string.def_address)+" " + getResources().getString(R.string.def_cap)+" " + getResources().getString(R.string.def_province));
          
        	  clockText.setText(getResources().getString(R.string.def_week_range)+"\n"+getResources().getString(R.string.def_morning)+"\n"+getResources().getString(R.string.def_evening));
        
        	  titleText.setText(getResources().getString(R.string.def_name));
        	
        	  descriptionText.setText(getResources().getString(R.string.def_description));
		
			// Defaults supply coordinates too, so setupMap has a marker position before any
			// network data exists.
			latitude = Float.parseFloat( getResources().getString(R.string.def_latitude));
			longitude= Float.parseFloat(getResources().getString(R.string.def_longitude)); 
		   
		  // The default path attaches different listener classes than populateViews;
		  // DefaultSiteClickListener, for one, reads def_site rather than siteUrl.
		  if(getResources().getString(R.string.def_phone_number)!=null && !getResources().getString(R.string.def_phone_number).equalsIgnoreCase("") ){
            	phoneText.setText(getResources().getString(R.string.def_phone_number));
            	phoneArea.setOnClickListener(new CallClickListener(this));
            	}
           else{
        	   phoneArea.setVisibility(View.GONE);
           }
        
          if(getResources().getString(R.string.def_facebook)!=null && !getResources().getString(R.string.def_facebook).equalsIgnoreCase("")){
        	  facebookArea.setEnabled(true);
          		facebookArea.setOnClickListener(new DefaultFacebookClickListener(this));
          }
          else
          			facebookArea.setVisibility(View.GONE);
          
          if(getResources().getString(R.string.def_twitter)!=null && !getResources().getString(R.string.def_twitter).equalsIgnoreCase(""))
          {
        	  twitterArea.setEnabled(true);
          	  twitterArea.setOnClickListener(new DefaultTwitterClickListener(this));
          }
          else
          	 twitterArea.setVisibility(View.GONE);
          
          if(getResources().getString(R.string.def_contact_email)!=null && !getResources().getString(R.string.def_contact_email).equalsIgnoreCase(""))
          {
        	  sharedContactEmail = getResources().getString(R.string.def_contact_email);
          	  mailArea.setEnabled(true);
          	  mailArea.setOnClickListener(new DefaultMailClickListener(this));
          }
          else
          		mailArea.setVisibility(View.GONE);
          
          if(getResources().getString(R.string.def_site)!=null && !getResources().getString(R.string.def_site).equalsIgnoreCase("")){
        	  sharedSiteUrl = getResources().getString(R.string.def_site);
          	  siteArea.setEnabled(true);
          	  siteArea.setOnClickListener(new DefaultSiteClickListener(this));
          	}
          else
          	siteArea.setVisibility(View.GONE);
		  
          }catch(Exception e)
          {
        	  
          }
         
          if(connectionChecker.isConnected())
        	  startInfoLoad();
	  }
	  else if(cache_file.exists())
          {

          // The cached text goes through the same keys and steps as fetchShopInfo, so a change to
          // the JSON layout must be made in both places; unlike there, no loadState is set and
          // populateViews runs straight away.
          jsonText = jsonCache.readFile(new File(context.getApplicationContext().getFilesDir() + "/" +context.getApplicationContext().getPackageName()+"/info_cache/info.json"));
          
          if(jsonText != null)
          {
       	   
       	   try {
			    	   
			 	 	shopJson = new JSONObject(jsonText);
			 	 	
			 	 	if(shopJson != null)
			 	 	{
			 	 		   shopName = shopJson.getString("name");
			         	   province = shopJson.getString("province");
			         	   municipality=shopJson.getString("municipality");
			         	   address=shopJson.getString("address");
			         	   cap = shopJson.getString("cap");
			         	   latitude = Float.valueOf(shopJson.getString("latitude"));
			         	   longitude = Float.valueOf(shopJson.getString("longitude"));
			         	   contactEmail = shopJson.getString("contact_email");
			         	   
			         	   sharedContactEmail = contactEmail;
			         	   
			         	   description = shopJson.getString("description");
			         	   
			         	   JSONObject openHour = shopJson.getJSONObject("opening_hour");
			         	   
			         	   weekRange = openHour.getString("week_range");
			         	   morningHours = openHour.getString("morning");
			         	   eveningHours = openHour.getString("evening");
			         	   phoneNumber = shopJson.getString("phone_number");
			         	   siteUrl = shopJson.getString("site");
			         	   
			         	   sharedSiteUrl = siteUrl;
			         	   
			         	   JSONObject socialNetworks = shopJson.getJSONObject("social_networks");
			         	   
			         	   facebookUrl = socialNetworks.getString("facebook");
			         	   twitterUrl = socialNetworks.getString("twitter");
			         	   coverUrl = "http://www.shopdata.example" + shopJson.getString("cover_url");
			         	   logoUrl = "http://www.shopdata.example" + shopJson.getString("logo_url");
			         	   
			         	   try{
			 		        	
			 		        	populateViews();
			 		        	
			         	} catch(Exception e)
			 		        {
			         			Log.d("INFO LOCALE", e.getMessage() );
			 		        }
			 	 	}
			 	 	
			 	 	else
			 	 	Log.d("INFO : ","null");
			 	 	
	   		}
        	   
        	   catch (JSONException e) {
	  		 		e.printStackTrace();
        	   }
	  	 	 
          }
          
                          // The refresh starts even after a cache hit, so cached content is shown
                          // while the request runs.
                          if(connectionChecker.isConnected())
                                  startInfoLoad();
          }
	 
	  // setupMap and the two map.d() calls share one catch, so a failure in setupMap skips both.
	  // If neither defaults nor cache set the coordinates, setupMap throws on the null Float and
	  // the catch logs it.
	  try{ 
       setupMap();
          	map.d().c();
          	map.d().a();
             } catch (Exception e) {
            	 e.printStackTrace(); 
             }
	        }

	        public final void onLowMemory() {
	            super.onLowMemory();
	            mapView.c();
	        }

	        public final void onPause() {
	            super.onPause();
	            mapView.b();
	            // Only a RUNNING task is cancelled, with interruption allowed; one still PENDING
	            // is left alone.
	            if(infoLoadTask!= null && infoLoadTask.getStatus() == AsyncTask.Status.RUNNING)
	                infoLoadTask.cancel(true);
	        }
}
