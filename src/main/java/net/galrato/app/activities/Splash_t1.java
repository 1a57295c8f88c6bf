/*
 * Shows a launch image stretched to the screen and prepares values that the other screens read.
 * onCreate records the screen size in static fields, picks the portrait or landscape image and
 * scales it, and loads four fonts into static Typeface fields. Last, it starts SplashTimerThread
 * with this activity. The detail screens call setTypeface with these statics, so this activity has
 * to run first in the process.
 */
package net.galrato.app.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import net.galrato.app.R;

public class Splash_t1 extends Activity {
	
	ImageView splashImage;
	Bitmap splashBitmap;
			
	long startTime = 0;
	/**
	 * Delay in milliseconds, 2000 ms.
	 */
	long splashDelayMs = 2000;
	public static Typeface boldTypeface;
	public static Typeface mediumTypeface;
	public static Typeface italicTypeface;
	public static Typeface regularTypeface;
	public static int screenWidth;
	public static int screenHeight;
	
	boolean splashEnabled = true;
	boolean splashDone = false;
    
	/**
	 * Width and height are scaled independently, so the aspect ratio is not kept: a 720x1280 image
	 * fitted to 1080x1800 gets factors 1.5 and 1.40625. Note that the height argument comes before
	 * the width.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int wantedHeight, int wantedWidth) {
         int actualWidth = bitmap.getWidth();
         int actualHeight = bitmap.getHeight();
         
         float wRatio = (float) wantedWidth / (float) actualWidth;
         float hRatio = (float) wantedHeight / (float) actualHeight;
         
         Matrix m = new Matrix();
         
         m.setScale(wRatio, hRatio);
         
         return Bitmap.createBitmap(bitmap, 0, 0, actualWidth, actualHeight, m, true);
        }          

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.red04_activity_splash);
        
        splashImage = (ImageView) findViewById(R.id.imageView1);
        
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();

        // Display.getSize needs API 13; older versions read the deprecated width and height
        // getters.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
        	// Here, we can use the new methods 
        	display.getSize(size);
        	screenWidth = size.x;
        	screenHeight = size.y;
        } else{
        	// Use the older methods as a fallback
        	screenWidth = display.getWidth(); // deprecated
        	screenHeight = display.getHeight(); // deprecated
        }
        
        
        // If decoding or scaling throws an Exception, the splash shows no image and startup goes
        // on.
        try{
	        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	            splashBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.splash_red04_t1_splash_portrait), screenHeight, screenWidth);
	        }else{
	            splashBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.splash_red04_t1_splash_landscape), screenHeight, screenWidth);
	        }
	    
	        splashImage.setImageBitmap(splashBitmap);
        }catch(Exception ex){
        	// Go on without the splash image
        }
        
        // The fonts are loaded after the image step, so they are set even when the image fails.
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueBold.ttf");
        mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueMedium.ttf");
        italicTypeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueItalic.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue.ttf");
        
        (new SplashTimerThread(this)).start();
    }
}
