/*
 * Shows one feed entry in full and lets the user open its site, share it or save its image.
 * onCreate takes a FeedItem from the "feed_item" intent extra and fills the title, category,
 * author, date, WebView body and header image. Any view whose value is missing is hidden instead.
 * The header image is loaded through Universal Image Loader at the screen's width.
 * buildShareContent and saveImage are used by the share listeners, which get this activity.
 * saveImage records the written file in savedImageFile and imageSaved. Activity results and
 * resumes are passed to com.b.a.a.e, whose returned object is kept in callbackManager.
 */
package net.galrato.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import net.galrato.app.R;
import net.galrato.app.feed.FeedItem;
import net.galrato.app.screens.InfoFragment;
import net.galrato.app.storage.FileStorage;
import net.galrato.app.storage.NetworkChecker;

public class Rss_t1_detail extends Activity {
	
	/**
	 * Replaced with a new value on every onResume.
	 */
	com.b.a.a.e callbackManager;
	
	TextView titleView;
	
    RelativeLayout imageArea;
    RelativeLayout siteArea;
    
    TextView titleView2;
    WebView contentView;
    TextView descriptionView;
    TextView authorView;
    TextView categoryView;
    
    ImageView detailImage;
    ImageView shareButton;
    ImageView facebookShareButton;

    Animation slideDownAnimation;
    
    FileStorage imageStorage;
    /**
     * false from onCreate; set to true, with savedImageFile, only after saveImage has written and
     * scanned a file.
     */
    boolean imageSaved;
    File savedImageFile;
    
    DisplayImageOptions options;
    
    NetworkChecker favorites;
    
    FeedItem feedItem;
    
    // Writes the bitmap as a JPEG and adds it to the media library
    void saveImage(Bitmap bitmap) {
    	try {
    		File directory = FileStorage.getStorageDir(getApplicationContext().getPackageName());
    		// The name is whole seconds since the epoch, so 5,000,123 ms gives "5000.jpeg". Two
    		// saves in the same second get the same name, and the later write replaces the earlier
    		// file.
    		String fileName = String.valueOf(new Date().getTime() / 1000L) + ".jpeg";
    		File imageFile = new File(directory, fileName);
    		imageFile.createNewFile();
    		FileOutputStream stream = new FileOutputStream(imageFile);
    		// JPEG at quality 90 (of 100); the stream is closed before the media scan so that the
    		// scanner sees the whole file.
    		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
    		stream.close();
    		MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null, null);
    		// Set only when every step above succeeded; on IOException both fields keep their
    		// previous values.
    		savedImageFile = imageFile;
    		imageSaved = true;
    	} catch (IOException e) {
    		// Image is just not saved
    	}
    }
    
    public final com.b.a.a.b.a buildShareContent() {
        String uriString = feedItem.getLink();
        // The fallback applies only when the link is exactly empty. A null link stays null and is
        // passed on unchanged.
        if (uriString != null && uriString.equalsIgnoreCase("")) {
        		// InfoFragment.sharedSiteUrl is used when it is non-empty; otherwise a fixed
        		// default URL is used.
        		if(InfoFragment.sharedSiteUrl == null || InfoFragment.sharedSiteUrl.equalsIgnoreCase(""))
        			uriString = "https://www.facebook.com";
        		else
        			uriString = InfoFragment.sharedSiteUrl;
        }
    	
        // The builder gets the title, the text "in data " followed by the date, the image URL and
        // the chosen URI; feedItem must already be set by onCreate.
        com.b.a.a.b.a link = new com.b.a.a.b.b().a(feedItem.getTitle()).d("in data " + feedItem.getDate()).c(feedItem.getImageUrl()).b(uriString).a();
        return link;
    }
	
	/**
	 * Field initializers run before onCreate; both objects only receive this activity here.
	 */
	com.b.a.a.c.b shareCallback = new RssShareCallback(this);
	com.b.a.a.c.d shareListener = new RssShareListener(this);
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Every result is passed to com.b.a.a.e.a before the normal handling.
    	com.b.a.a.e.a(requestCode, resultCode, data);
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
    	setContentView(R.layout.rss_red04_t1_activity_detail);
    	
    	getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
    	titleView = (TextView) getActionBar().getCustomView().findViewById(R.id.app_name);
    	titleView.setText(getResources().getString(R.string.detail_section_title_rss));
    	titleView.setTypeface(Splash_t1.regularTypeface);
    	
        favorites = new NetworkChecker(this);
    	
    	imageStorage = new FileStorage();
    	// No image has been saved yet for this screen.
    	imageSaved = false;
    	    	
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        // The animation is only loaded and given its listener here; it is not started in this
        // method.
        slideDownAnimation.setAnimationListener(new RssAnimationListener(this));
    	
    	Point size = new Point();
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        int screenWidth;
        // Display.getSize exists from API 13; older versions fall back to Display.getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) { 
            display.getSize(size);
            screenWidth = size.x;
        } else{ 
            screenWidth = display.getWidth(); // deprecated
        }
           
        DisplayImageOptions.Builder configs = new DisplayImageOptions.Builder();
        configs.resetViewBeforeLoading(true);
        configs.cacheInMemory(true);
        configs.cacheOnDisk(true);
        // RGB_565 uses 2 bytes per pixel instead of 4, with no alpha; EXACTLY scales the decoded
        // image to the target view size.
        configs.bitmapConfig(Bitmap.Config.RGB_565);
        configs.imageScaleType(ImageScaleType.EXACTLY);
	      	 
	      	options = configs.displayer(new SimpleBitmapDisplayer()).build();

		titleView2 = (TextView) findViewById(R.id.txt_title);
		titleView2.setTypeface(Splash_t1.boldTypeface);
		
		categoryView = (TextView) findViewById(R.id.txt_category);
		categoryView.setTypeface(Splash_t1.regularTypeface);
		
		authorView = (TextView) findViewById(R.id.txt_autore);
		authorView.setTypeface(Splash_t1.regularTypeface);
		
	    imageArea = (RelativeLayout) findViewById(R.id.image_area);
	    detailImage = (ImageView) findViewById(R.id.servizi_detail_image_full);
		
	    descriptionView = (TextView) findViewById(R.id.textView1);
	    // The italic font face is also given the BOLD style.
	    descriptionView.setTypeface(Splash_t1.italicTypeface, Typeface.BOLD);
	    
	    facebookShareButton = (ImageView) getActionBar().getCustomView().findViewById(R.id.fb_share);
	    shareButton = (ImageView) getActionBar().getCustomView().findViewById(R.id.ab_btn_share);
	    siteArea = (RelativeLayout) findViewById(R.id.site_area);
	    // Stays disabled unless the item has a link, which is checked at the end of this method.
	    siteArea.setEnabled(false);
	    
	    contentView = (WebView) findViewById(R.id.content);
	        
	    // The image height follows a fixed 1.57 ratio: a 1080 px wide screen gives 1080 / 1.57 =
	    // 687.9, cut to 687 px.
	    detailImage.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int)(screenWidth / 1.57f)));
	      	        	
    	facebookShareButton.setVisibility(View.VISIBLE);
    	shareButton.setVisibility(View.VISIBLE);
    	
		// The extra must be a FeedItem, and it must be present, since every line below reads it.
		feedItem = (FeedItem) getIntent().getSerializableExtra("feed_item");
	        
        // A value counts as missing when it is null, empty or the text "null" in any case. The
        // date view goes INVISIBLE and keeps its space, while the author, title and category views
        // below go GONE.
        if(feedItem.getDate() == null || feedItem.getDate().equalsIgnoreCase("") || feedItem.getDate().equalsIgnoreCase("null")){
        	descriptionView.setVisibility(View.INVISIBLE);
        }else{
        	descriptionView.setText(feedItem.getDate());
        }
	        
        if(feedItem.getAuthor() == null || feedItem.getAuthor().equalsIgnoreCase("") || feedItem.getAuthor().equalsIgnoreCase("null")){
        	authorView.setVisibility(View.GONE);
        }else{
        	authorView.setText(feedItem.getAuthor());
        }
	        
        if(feedItem.getTitle() == null || feedItem.getTitle().equalsIgnoreCase("") || feedItem.getTitle().equalsIgnoreCase("null")){
        	titleView2.setVisibility(View.GONE);
        }else{
        	titleView2.setText(feedItem.getTitle());
        }
	        
        if(feedItem.getCategory() == null || feedItem.getCategory().equalsIgnoreCase("") || feedItem.getCategory().equalsIgnoreCase("null")){
        	categoryView.setVisibility(View.GONE);
        }else{
        	categoryView.setText(feedItem.getCategory());
        }

        // The full content is preferred over the description. The item link is the base URL, so
        // relative links and images in the HTML resolve against it.
        if(feedItem.getContent() != null && !feedItem.getContent().equalsIgnoreCase("") && !feedItem.getContent().equalsIgnoreCase("null")){
        	contentView.loadDataWithBaseURL(feedItem.getLink(), feedItem.getContent(), "text/html", "US-ASCII", null);
        }else if(feedItem.getDescription() != null && !feedItem.getDescription().equalsIgnoreCase("") && !feedItem.getDescription().equalsIgnoreCase("null")){
        	contentView.loadDataWithBaseURL(feedItem.getLink(), feedItem.getDescription(), "text/html", "US-ASCII", null);
        }else{
        	contentView.setVisibility(View.INVISIBLE);
        }
	      
	        
        // The whole image area is removed when the URL is empty or is "missing.png"; otherwise the
        // loader gets the options built above and a listener that holds this activity.
        if(feedItem.getImageUrl().equalsIgnoreCase("") || feedItem.getImageUrl().equalsIgnoreCase("missing.png")){
          	imageArea.setVisibility(View.GONE);
          }else{
        	ImageLoader.getInstance().displayImage(feedItem.getImageUrl(), detailImage, options, new RssImageLoadListener(this));
        }
          
          shareButton.setOnClickListener(new RssShareClickListener(this));
          facebookShareButton.setOnClickListener(new RssLoginClickListener(this));
	      
	        // With no usable link the site area is hidden and stays disabled; otherwise it is
	        // enabled and given its click listener.
	        if(feedItem.getLink() == null || feedItem.getLink().equalsIgnoreCase("") || feedItem.getLink().equalsIgnoreCase("null")){
	        	siteArea.setVisibility(View.INVISIBLE);
	        }else{
	        	siteArea.setEnabled(true);
	        	siteArea.setOnClickListener(new RssSiteClickListener(this));
	        }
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
        super.onResume();
        
        // Runs on every resume, so a fresh object replaces the one from the previous resume.
        callbackManager = com.b.a.a.e.a(this);
    }
}
