/*
 * Product detail screen of the showcase. onCreate reads the ShowcaseItem from the product_item
 * extra, fills title, price, description and image, and hides or blanks each block whose value is
 * missing. It then wires the share, Facebook, site and mail buttons. The image listener saves the
 * loaded picture through saveImage, which sets savedImage and imageSaved for the share button.
 * buildShareContent builds what the Facebook path hands to e.a, and onActivityResult and onResume
 * pass activity events to e.a.
 */
package net.galrato.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import net.galrato.app.screens.InfoFragment;
import net.galrato.app.feed.ShowcaseItem;
import net.galrato.app.storage.FileStorage;
import net.galrato.app.storage.NetworkChecker;

public class Vetrina_t1_detail
  extends Activity
{
  ImageView fullImage;
  ShowcaseItem product;
  DisplayImageOptions displayOptions;
  NetworkChecker database;
  FileStorage fileStorage;
  /**
   * File written by the latest successful saveImage call, and read by the share button.
   */
  File savedImage;
  /**
   * True only after saveImage has written the file. The load listener resets it whenever a load
   * starts or fails, and the share button acts only while it is true.
   */
  boolean imageSaved;
  com.b.a.a.e shareHelper;
  Animation fadeIn;
  TextView titleView;
  RelativeLayout titleShadow;
  RelativeLayout descriptionShadow;
  RelativeLayout imageShadow;
  RelativeLayout mailArea;
  RelativeLayout siteArea;
  TextView titleText;
  TextView descriptionText;
  TextView priceText;
  TextView mailText;
  TextView siteText;
  ImageView shareButton;
  ImageView facebookShareButton;
  /**
   * Both objects are created with the activity and used by the Facebook button. shareCallback goes
   * to e.a when e.b() is false; otherwise shareListener goes to e.a along with
   * buildShareContent().
   */
  com.b.a.a.c.b shareCallback = new VetrinaShareCallback(this);
  com.b.a.a.c.d shareListener = new VetrinaShareListener(this);
  
  // Stores the loaded image as a JPEG so it can be attached when sharing.
  static void saveImage(Vetrina_t1_detail activity, Bitmap bitmap)
  {
    try
    {
      // The file goes in FileStorage's directory for this package name and is named after the
      // current time in whole seconds, so a time of 1234567 ms gives 1234.jpeg.
      File directory = FileStorage.getStorageDir(activity.getApplicationContext().getPackageName());
      String timestamp = String.valueOf(new Date().getTime() / 1000L);
      File imageFile = new File(directory, timestamp + ".jpeg");
      imageFile.createNewFile();
      FileOutputStream stream = new FileOutputStream(imageFile);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
      stream.close();
      // Registers the file with the media scanner so other apps can find it.
      MediaScannerConnection.scanFile(activity, new String[] { imageFile.toString() }, null, null);
      // The flags are set only after every step has succeeded. An IOException leaves imageSaved
      // false, so the share button does nothing.
      activity.savedImage = imageFile;
      activity.imageSaved = true;
    }
    catch (IOException exception) {}
  }
  
  public final com.b.a.a.b.a buildShareContent()
  {
    String siteUrl = product.getSiteUrl();
    // Without a product link, fall back to the app's site and then to Facebook.
    if ((siteUrl == null) || (siteUrl.equalsIgnoreCase("")))
    {
      if ((InfoFragment.sharedSiteUrl != null) && (!InfoFragment.sharedSiteUrl.equalsIgnoreCase(""))) {
        siteUrl = InfoFragment.sharedSiteUrl;
      } else {
        siteUrl = "https://www.facebook.com";
      }
    }
    // The title, a price line, the description, the image URL and the resolved link are passed in
    // that order through the chained calls on com.b.a.a.b.b, ending with a(). A price of 12 gives
    // the line "al prezzo di 12 €".
    return new com.b.a.a.b.b().a(product.getTitle()).d("al prezzo di " + product.getPrice() + " \u20ac").e(product.getDescription()).c(product.getImageUrl()).b(siteUrl).a();
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Forwards the result to e.a before the superclass handles it.
    com.b.a.a.e.a(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onBackPressed()
  {
    finish();
    super.onBackPressed();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.vetrina_red04_t1_activity_detail);
    // getCustomView() must return a view with app_name, fb_share and ab_btn_share children, or the
    // lookups below fail.
    getActionBar().setDisplayShowTitleEnabled(false);
    getActionBar().setDisplayHomeAsUpEnabled(true);
    getActionBar().setDisplayShowCustomEnabled(true);
    titleView = ((TextView)getActionBar().getCustomView().findViewById(R.id.app_name));
    titleView.setText(getResources().getString(R.string.detail_section_title_vetrina));
    titleView.setTypeface(Splash_t1.regularTypeface);
    database = new NetworkChecker(this);
    fileStorage = new FileStorage();
    // Starts false so the share button does nothing before a picture has been saved.
    imageSaved = false;
    fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
    fadeIn.setAnimationListener(new VetrinaAnimationListener(this));
    // Loader options: reset the view before loading, cache in memory and on disk, decode as
    // RGB_565 at 2 bytes per pixel, and scale exactly to the target size.
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    builder.resetViewBeforeLoading(true);
    builder.cacheInMemory(true);
    builder.cacheOnDisk(true);
    builder.bitmapConfig(Bitmap.Config.RGB_565);
    builder.imageScaleType(ImageScaleType.EXACTLY);
    displayOptions = builder.displayer(new SimpleBitmapDisplayer()).build();
    titleShadow = ((RelativeLayout)findViewById(R.id.title_shadow));
    imageShadow = ((RelativeLayout)findViewById(R.id.image_shadow));
    descriptionShadow = ((RelativeLayout)findViewById(R.id.description_shadow));
    mailArea = ((RelativeLayout)findViewById(R.id.mail_area));
    // The mail and site areas start disabled and are enabled only when their checks below pass.
    mailArea.setEnabled(false);
    mailText = ((TextView)findViewById(R.id.txt_mail));
    mailText.setTypeface(Splash_t1.boldTypeface);
    siteArea = ((RelativeLayout)findViewById(R.id.site_area));
    siteArea.setEnabled(false);
    siteText = ((TextView)findViewById(R.id.txt_site));
    siteText.setTypeface(Splash_t1.boldTypeface);
    titleText = ((TextView)findViewById(R.id.vetrina_detatail_title_txt));
    titleText.setTypeface(Splash_t1.boldTypeface);
    descriptionText = ((TextView)findViewById(R.id.vetrina_detail_description_txt));
    descriptionText.setTypeface(Splash_t1.regularTypeface);
    priceText = ((TextView)findViewById(R.id.price));
    // Bold, applied on top of the italic typeface.
    priceText.setTypeface(Splash_t1.italicTypeface, Typeface.BOLD);
    fullImage = ((ImageView)findViewById(R.id.vetrina_detail_image_full));
    facebookShareButton = ((ImageView)getActionBar().getCustomView().findViewById(R.id.fb_share));
    shareButton = ((ImageView)getActionBar().getCustomView().findViewById(R.id.ab_btn_share));
    facebookShareButton.setVisibility(View.VISIBLE);
    shareButton.setVisibility(View.VISIBLE);
    // The launching intent must carry a ShowcaseItem under product_item, because every check below
    // dereferences product.
    product = ((ShowcaseItem)getIntent().getSerializableExtra("product_item"));
    // Each text field is treated as missing when it is null, empty or the literal string null in
    // any letter case.
    if ((product.getTitle() != null) && (!product.getTitle().equalsIgnoreCase("")) && (!product.getTitle().equalsIgnoreCase("null"))) {
      titleText.setText(product.getTitle());
    } else {
      titleShadow.setVisibility(View.GONE);
    }
    // The image also counts as missing when the URL contains missing.png, and then the whole image
    // block is removed.
    if ((product.getImageUrl() != null) && (!product.getImageUrl().equalsIgnoreCase("")) && (!product.getImageUrl().contains("missing.png"))) {
      ImageLoader.getInstance().displayImage(product.getImageUrl(), fullImage, displayOptions, new VetrinaImageLoadListener(this));
    } else {
      imageShadow.setVisibility(View.GONE);
    }
    if ((product.getPrice() != null) && (!product.getPrice().equalsIgnoreCase("")) && (!product.getPrice().equalsIgnoreCase("null"))) {
      // A price of 12 shows as "12 €".
      priceText.setText(product.getPrice() + " \u20ac");
    } else {
      priceText.setVisibility(View.GONE);
    }
    if ((product.getDescription() != null) && (!product.getDescription().equalsIgnoreCase("")) && (!product.getDescription().equalsIgnoreCase("null"))) {
      descriptionText.setText(product.getDescription());
    } else {
      // Unlike GONE, INVISIBLE keeps the layout space.
      descriptionShadow.setVisibility(View.INVISIBLE);
    }
    // The plain share button uses the saved picture, while the Facebook button goes through
    // VetrinaLoginClickListener.
    shareButton.setOnClickListener(new VetrinaShareClickListener(this));
    facebookShareButton.setOnClickListener(new VetrinaLoginClickListener(this));
    // The site area becomes clickable only when the product has a usable link. Otherwise it is
    // made invisible but still takes up its space.
    if ((product.getSiteUrl() != null) && (!product.getSiteUrl().equalsIgnoreCase("")) && (!product.getSiteUrl().equalsIgnoreCase("null"))) {
      siteArea.setEnabled(true);
      siteArea.setOnClickListener(new VetrinaSiteClickListener(this));
    } else {
      siteArea.setVisibility(View.INVISIBLE);
    }
    // Visibility depends on the shared contact email, the address the mail listener sends to.
    if ((InfoFragment.sharedContactEmail != null) && (!InfoFragment.sharedContactEmail.equalsIgnoreCase(""))) {
      mailArea.setVisibility(View.VISIBLE);
      mailArea.setEnabled(true);
      mailArea.setOnClickListener(new VetrinaMailClickListener(this));
    } else {
      mailArea.setVisibility(View.INVISIBLE);
    }
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // The Up arrow enabled in onCreate closes the screen, and the superclass result is still
    // returned.
    case android.R.id.home:
      finish();
      break;
    default:
      break;
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Runs on every resume, and shareHelper holds what e.a returns for this activity.
    shareHelper = com.b.a.a.e.a(this);
  }
}
