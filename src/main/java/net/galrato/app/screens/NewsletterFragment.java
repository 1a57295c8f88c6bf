/*
 * Lists downloadable documents, each with a name, PDF link, cover and size, as rows of a grid
 * inside a pull-to-refresh scroll view. onCreateView first builds the helpers and binds the views,
 * then draws the catalog cached in newsletter.json through loadCachedList and populateGrid, and
 * starts a CatalogLoadTask when the device is online. refreshCatalog fetches the same JSON shape
 * from the backend, rebuilds the shared documents list and records the outcome in loadStatus
 * without touching any view. populateGrid reads documents and appends one inflated row for every
 * two or three entries, depending on the screen_type resource.
 */
package net.galrato.app.screens;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.galrato.app.R;
import net.galrato.app.activities.Splash_t1;
import net.galrato.app.feed.Document;
import net.galrato.app.storage.ApiClient;
import net.galrato.app.storage.FileStorage;
import net.galrato.app.storage.NetworkChecker;
import net.galrato.app.widgets.AutoScrollingTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsletterFragment extends Fragment {
	
    PullToRefreshScrollView refreshView; //comprende ed il contenuto dello scroll
    TextView textView_sub, emptyMessage;
    LinearLayout linearLayout_screen, downloadArea;
    ProgressBar progressBar_loading, progressIndicator;
    
    ImageView cancelDownloadButton;
	
	AutoScrollingTextView titleView;
	
    /**
     * Reads the cached catalog text; it is null until onCreateView creates it.
     */
    FileStorage f;
	NetworkChecker networkChecker;
	
	/**
	 * Outcome of the last refreshCatalog run. It is 1 when the reply was null, "errore" or
	 * unparsable JSON, 2 when the reply was three characters or shorter, and 3 when the list was
	 * rebuilt; it stays 0 until refreshCatalog first runs.
	 */
	int loadStatus;
	
	/**
	 * Cover options shared by every row; this is null until onCreateView builds it, so
	 * populateGrid must not run earlier.
	 */
	DisplayImageOptions opt_img;

	// Documenti (newsletter/riviste)
	private List documents = new ArrayList();
	SimpleDateFormat dateFormat = null;
	/**
	 * Scratch fields that both parsers overwrite for each JSON entry, so after a parse they hold
	 * the last entry; testo keeps the last raw text read from the cache file or the API.
	 */
	String documentId,documentName,pdfUrl,coverUrl,pdfFileSize;
	Document d;
	ApiClient apiClient = new ApiClient();
	JSONArray json = null;
	String testo =null;

	DocumentDownloadTask holder;
	
	boolean pdf_cover = true;
	boolean pdf_preview = true;
	
	Context context;
	
	ActionBar host;
	
	/**
	 * Holds the latest task from startCatalogTask, and only this reference is checked in
	 * onDestroy, so a task replaced by a later call is not cancelled there.
	 */
	CatalogLoadTask asyncTask = null;
	
	public static boolean cacheRefreshed = false;
	
	public NewsletterFragment() {
	}
	
	/**
	 * Cache paths, the inflater and the download area all read context and host, so view
	 * creation needs an instance built here rather than with the empty constructor.
	 */
	public NewsletterFragment(Context c, ActionBar actionBar) {
		context = c;
		this.host = actionBar;
	}
	
	/**
	 * Draws the list stored in <filesDir>/<packageName>/newsletter_cache/newsletter.json. A null
	 * read, or the literal marker sezione_vuota in any letter case, shows emptyMessage instead.
	 * Otherwise each array entry becomes a Document inserted at its index, and populateGrid runs
	 * once after the whole array has parsed. Unlike refreshCatalog, this does not clear documents
	 * first.
	 */
	private void loadCachedList() {
		File file_newsletter = new File(context.getApplicationContext().getFilesDir() + "/"
				+ context.getApplicationContext().getPackageName() + "/newsletter_cache/newsletter.json");		
		
		testo = f.readFile(file_newsletter);
		if(testo != null){
	 	   if(!testo.equalsIgnoreCase("sezione_vuota")){
		 		int i=0;
		 		try {
					json = new JSONArray(testo);
	
		 		  if(json!=null){
		 			 // A JSONException on any entry ends the loop. Entries added before it stay in
		 			 // documents, and populateGrid is skipped.
		 			 while (i < json.length()) {
		 				 JSONObject json_data = json.getJSONObject(i);
		             
		 				 //carico i valori presenti all'interno della struttura JSon
		 				 documentId = json_data.getString("id");
		 				 documentName = json_data.getString("name");
		 				 pdfUrl = json_data.getString("pdf_url");
		 				 coverUrl = json_data.getString("cover_url");
		 				 pdfFileSize = json_data.getString("pdf_file_size");
		 				 
		 				 d = new Document();
		 				 d.setId(documentId);
		 				 d.setName(documentName);
		 				 d.setPdfUrl("http://www.app-backend.example"+pdfUrl);

		 				  String[] separatedUrl = pdfUrl.split("/");
		 				  
		 				  // The local file name is the id plus the last path segment of pdf_url.
		 				  // For example, id "7" with "/files/7/issue.pdf" gives "7_issue.pdf", the
		 				  // name populateGrid looks for under newsletter_cache/Docs.
		 				  d.setFileName(d.getId()+"_"+separatedUrl[separatedUrl.length-1]);
						  d.setCoverUrl("http://www.app-backend.example"+coverUrl);
						  // pdf_file_size arrives as text. Non-numeric text makes Double.valueOf
						  // throw NumberFormatException, which the JSONException handler below
						  // does not catch.
						  d.setFileSize(Double.valueOf(pdfFileSize));

						 documents.add(i, d);
						 i++;
		 			 }
		 			 
		 				//genero la lista....
		 				try{
		 					// Any exception while building rows is printed and swallowed, so rows
		 					// appended before it stay on screen.
		 					populateGrid();
		 					
		 				}catch(Exception e){
		 					e.printStackTrace();
		 				}
		 			  
		          }else{
		             Log.d("NEWSLETTER_LIST : ", "null");
		          }
		          
		          } catch (JSONException e) {
					e.printStackTrace();
			    }
			 	   
	       }
	 	    else{
				//Visualizzo il messaggio che non ci sono documenti in cache
				emptyMessage.setVisibility(View.VISIBLE);
			}
		}else{
			emptyMessage.setVisibility(View.VISIBLE);
	      }
	}
	
	/**
	 * Splits a list into consecutive sublists of at most numberOfChunk elements.
	 * @param originalList    list to be partitioned.
	 * @param numberOfChunk    maximum size of each partition.
	 * @return The partitions  
	 */
	private static List partitionList(List originalList, int numberOfChunk) {
	    List partitions = new ArrayList();
	    int totalLength = originalList.size();
	  
	    // Each slice is copied into its own ArrayList, so the partitions stay usable if
	    // originalList changes later, and Math.min clips the last slice. For example, 5 items in
	    // chunks of 2 give [0,1], [2,3], [4], and an empty list gives no partitions.
	    for (int i = 0; i < totalLength; i += numberOfChunk) {
	        partitions.add(new ArrayList(originalList.subList(i, Math.min(totalLength, i + numberOfChunk))));
	    }
	    return partitions;
	}

	/**
	 * Utility method that creates a CatalogLoadTask and executes it.
	 */
	public final void startCatalogTask() {
		// A new task is created on every call, because an AsyncTask instance can execute only
		// once.
		asyncTask = new CatalogLoadTask(this);
		asyncTask.execute("");
	}

	/**
	 * Requests the catalog list from the API and fills the document list;
	 * loadStatus reports the outcome.
	 */
	public final void refreshCatalog() {

		apiClient.reset();
		ArrayList pairs = new ArrayList();
		// GET with an empty parameter list; the reply text, or null, lands in testo.
		testo = apiClient.makeHttpRequest("http://www.app-backend.example/api/v1/YOUR_APP_ID/catalogs", "GET", pairs);
		// Null or the literal "errore" counts as a failed connection and leaves documents as it
		// was.
		if (testo != null && !testo.equalsIgnoreCase("errore")) {
			// A reply of at most three characters, such as "[]", counts as an empty catalog:
			// status 2 and documents cleared.
			if (testo.length() > 3) {   
				Log.d("NEWSLETTER_LIST JSON: ", "> " + testo);
				int i = 0;
				try {
					json = new JSONArray(testo);

					if (json != null) {
						// documents is cleared only after the reply parsed as an array, so
						// malformed JSON keeps the previous list. A failure on a later entry
						// leaves the list partly refilled, with status 1.
						documents.clear();
						while (i < json.length()) {
							JSONObject json_data = json.getJSONObject(i);

							documentId = json_data.getString("id");
							documentName = json_data.getString("name");
							pdfUrl = json_data.getString("pdf_url");
							coverUrl = json_data.getString("cover_url");
							pdfFileSize = json_data.getString("pdf_file_size");
							 
							d = new Document();
							d.setId(documentId);
							d.setName(documentName);
							d.setPdfUrl("http://www.app-backend.example" + pdfUrl);

							String[] separatedUrl = pdfUrl.split("/");

							d.setFileName(d.getId() + "_" + separatedUrl[separatedUrl.length - 1]);
							d.setCoverUrl("http://www.app-backend.example" + coverUrl);
							d.setFileSize(Double.valueOf(pdfFileSize));
							 
							documents.add(i, d);
							i++;
						}
						loadStatus = 3;
					} else { // niente dentro
						Log.d("NEWSLETTER_JSON : ", "null");
						loadStatus = 1;
					}
				} catch (JSONException e) { // non riuscito a formattare
					loadStatus = 1;
					e.printStackTrace();
				}
			} else { // risposta vuota
				loadStatus = 2;
				documents.clear();
			}
		} else { //FALSE (non sono riuscito a connettere al api)
			loadStatus = 1;
		}
	}
	
	/**
	 * Each partition becomes one inflated documenti_red04_t4_grid_item row appended to
	 * linearLayout_screen; rows already there are not removed here. With screen_type "default" a
	 * row holds two documents, otherwise three, so 7 documents give 4 or 3 rows. Slots past the
	 * end of the last row are set INVISIBLE, which keeps their space so the columns stay aligned.
	 */
	public final void populateGrid() {
		if(getResources().getString(R.string.screen_type).equalsIgnoreCase("default")){
			List partitions = partitionList(documents,2);
			for (int i = 0; i < partitions.size(); i++) {
						
				//Prendo il layout dell'item e lo gonfio
				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The same row layout serves both branches, and the two-column branch leaves doc3
				// as the layout inflates it.
				View listViewItem = li.inflate(R.layout.documenti_red04_t4_grid_item, null);
						 
				//Trovo i sub layout relativi all'item che ho
				RelativeLayout doc1 = (RelativeLayout) listViewItem.findViewById(R.id.doc1);
				RelativeLayout doc2 = (RelativeLayout) listViewItem.findViewById(R.id.doc2);
				
				AutoScrollingTextView title_doc1 = (AutoScrollingTextView) listViewItem.findViewById(R.id.TextView04);
				title_doc1.setTypeface(Splash_t1.boldTypeface);
				AutoScrollingTextView title_doc2 = (AutoScrollingTextView) listViewItem.findViewById(R.id.newsletter_title_doc);
				title_doc2.setTypeface(Splash_t1.boldTypeface);
				
				ImageView img_doc1 = (ImageView) listViewItem.findViewById(R.id.ImageView05);
				ImageView img_doc2 = (ImageView) listViewItem.findViewById(R.id.newsletter_img_preview);
				
				ImageView check_doc1 = (ImageView) listViewItem.findViewById(R.id.ImageView06);
				ImageView check_doc2 = (ImageView) listViewItem.findViewById(R.id.news_letter_check_icon);
				
				TextView size_doc1 = (TextView) listViewItem.findViewById(R.id.TextView03);
				size_doc1.setTypeface(Splash_t1.regularTypeface);
				TextView size_doc2 = (TextView) listViewItem.findViewById(R.id.newsletter_size_txt);
				size_doc2.setTypeface(Splash_t1.regularTypeface);
				
				if (((List) partitions.get(i)).size() > 0) {
					// set document 1
					Document d = (Document) ((List) partitions.get(i)).get(0);
					//content >> title_doc1
					title_doc1.setText(d.getName());
					
					//content >> img_doc1
					  //checko se esiste un img..
					  if(d.getCoverUrl() != null && !d.getCoverUrl().equalsIgnoreCase("") && d.getCoverUrl().contains("missing.png") == false){		
							// A cover is loaded only when its URL is non-empty and does not
							// contain missing.png; otherwise the ImageView keeps what the layout
							// gives it.
							ImageLoader.getInstance().displayImage(d.getCoverUrl(), img_doc1, opt_img);
					  }
					  
					//Controllo lo stato di download del doc_1
						Double mb = Double.valueOf(d.getFileSize() / 1024.0);
						// The size shown is getFileSize()/1024 truncated, not rounded, to two
						// decimals. For example, 1500 gives 1.4648..., and floor(146.48)/100 =
						// 1.46, shown as "1.46Mb"; 2048 shows as "2.0Mb", since Double.toString
						// keeps one decimal.
						mb = Math.floor(mb * 100) / 100;
						size_doc1.setText(mb.toString() + "Mb");
					  
					  File file = new File(context.getApplicationContext().getFilesDir() + "/"
								+ context.getApplicationContext().getPackageName() + "/newsletter_cache/Docs/" + d.getFileName());
					
						// The check icon marks a document whose file already exists under
						// newsletter_cache/Docs; this is tested once, while the row is drawn.
						if(file.exists()){
							 check_doc1.setVisibility(View.VISIBLE);								 	
						}else{
							 check_doc1.setVisibility(View.GONE);	
						}
						
						// Each slot position gets its own listener class, built with the fragment,
						// the document and that slot's check icon.
						doc1.setOnClickListener(new DocumentClickListener(this,d,check_doc1));  
				}else{
					doc1.setVisibility(View.INVISIBLE);
				}

				if (((List) partitions.get(i)).size() > 1) {
					// set document 2
					Document d = (Document) ((List) partitions.get(i)).get(1);
					//content >> title_doc2
					  title_doc2.setText(d.getName());
					  
					//content >> img_doc2
					  //checko se esiste un img..
					  if(d.getCoverUrl() != null && !d.getCoverUrl().equalsIgnoreCase("") && d.getCoverUrl().contains("missing.png") == false){		
							ImageLoader.getInstance().displayImage(d.getCoverUrl(), img_doc2, opt_img);
					  }
					  
					//Controllo lo stato di download del doc_2
						Double mb = Double.valueOf(((Document) ((List) partitions.get(i)).get(1)).getFileSize() / 1024.0);
						mb = Math.floor(mb * 100) / 100;
						size_doc2.setText(mb.toString() + "Mb");

					  File file = new File(context.getApplicationContext().getFilesDir() + "/"
								+ context.getApplicationContext().getPackageName() + "/newsletter_cache/Docs/" + d.getFileName());
						
						if(file.exists()){
							 check_doc2.setVisibility(View.VISIBLE);	
						}else{
							 check_doc2.setVisibility(View.GONE);	
						}
						
						doc2.setOnClickListener(new ArticleOpenClickListener(this,d,check_doc2));
				}else{
					doc2.setVisibility(View.INVISIBLE);
				}
				
				//Aggiungo alla scheda il nuovo baloon
				linearLayout_screen.addView(listViewItem);
			}
		}else {
			// The three-column branch repeats the same steps for doc1 to doc3, with a different
			// listener class for each position.
			List partitions = partitionList(documents,3);
			for (int i = 0; i < partitions.size(); i++) {
						
				//Prendo il layout dell'item e lo gonfio
				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View listViewItem = li.inflate(R.layout.documenti_red04_t4_grid_item, null);
						 
				//Trovo i sub layout relativi all'item che ho
				RelativeLayout doc1 = (RelativeLayout) listViewItem.findViewById(R.id.doc1);
				RelativeLayout doc2 = (RelativeLayout) listViewItem.findViewById(R.id.doc2);
				RelativeLayout doc3 = (RelativeLayout) listViewItem.findViewById(R.id.doc3);
				
				AutoScrollingTextView title_doc1 = (AutoScrollingTextView) listViewItem.findViewById(R.id.TextView04);
				title_doc1.setTypeface(Splash_t1.boldTypeface);
				AutoScrollingTextView title_doc2 = (AutoScrollingTextView) listViewItem.findViewById(R.id.newsletter_title_doc);
				title_doc2.setTypeface(Splash_t1.boldTypeface);
				AutoScrollingTextView title_doc3 = (AutoScrollingTextView) listViewItem.findViewById(R.id.TextView01);
				title_doc3.setTypeface(Splash_t1.boldTypeface);
				
				ImageView img_doc1 = (ImageView) listViewItem.findViewById(R.id.ImageView05);
				ImageView img_doc2 = (ImageView) listViewItem.findViewById(R.id.newsletter_img_preview);
				ImageView img_doc3 = (ImageView) listViewItem.findViewById(R.id.ImageView02);
				
				ImageView check_doc1 = (ImageView) listViewItem.findViewById(R.id.ImageView06);
				ImageView check_doc2 = (ImageView) listViewItem.findViewById(R.id.news_letter_check_icon);
				ImageView check_doc3 = (ImageView) listViewItem.findViewById(R.id.ImageView03);
				
				TextView size_doc1 = (TextView) listViewItem.findViewById(R.id.TextView03);
				size_doc1.setTypeface(Splash_t1.regularTypeface);
				TextView size_doc2 = (TextView) listViewItem.findViewById(R.id.newsletter_size_txt);
				size_doc2.setTypeface(Splash_t1.regularTypeface);
				TextView size_doc3 = (TextView) listViewItem.findViewById(R.id.TextView02);
				size_doc3.setTypeface(Splash_t1.regularTypeface);
				
				if (((List) partitions.get(i)).size() > 0) {
					// set document 1
					Document d = (Document) ((List) partitions.get(i)).get(0);
					//content >> title_doc1
					title_doc1.setText(d.getName());
					
					//content >> img_doc1
					  //checko se esiste un img..
					  if(d.getCoverUrl() != null && !d.getCoverUrl().equalsIgnoreCase("") && d.getCoverUrl().contains("missing.png") == false){		
							ImageLoader.getInstance().displayImage(d.getCoverUrl(), img_doc1, opt_img);
					  }
					  
					//Controllo lo stato di download del doc_1
						Double mb = Double.valueOf(((Document) ((List) partitions.get(i)).get(0)).getFileSize() / 1024.0);
						mb = Math.floor(mb * 100) / 100;
						size_doc1.setText(mb.toString() + "Mb");

					  File file = new File(context.getApplicationContext().getFilesDir() + "/"
								+ context.getApplicationContext().getPackageName() + "/newsletter_cache/Docs/" + d.getFileName());
						
					  if(file.exists()){
							 check_doc1.setVisibility(View.VISIBLE);	
						}else{
							 check_doc1.setVisibility(View.GONE);	
						}
						
					  doc1.setOnClickListener(new BriefOpenClickListener(this,d,check_doc1));  
				}else{
					doc1.setVisibility(View.INVISIBLE);
				}

				if (((List) partitions.get(i)).size() > 1) {
					// set document 2
					Document d = (Document) ((List) partitions.get(i)).get(1);
					  //content >> title_doc2
					  title_doc2.setText(d.getName());
					  
					  //content >> img_doc2
					  //checko se esiste un img..
					  if(d.getCoverUrl() != null && !d.getCoverUrl().equalsIgnoreCase("") && d.getCoverUrl().contains("missing.png") == false){		
							ImageLoader.getInstance().displayImage(d.getCoverUrl(), img_doc2, opt_img);
					  }
					  
					//Controllo lo stato di download del doc_2
						Double mb = Double.valueOf(((Document) ((List) partitions.get(i)).get(1)).getFileSize() / 1024.0);
						mb = Math.floor(mb * 100) / 100;
						size_doc2.setText(mb.toString() + "Mb");
					  
					  File file = new File(context.getApplicationContext().getFilesDir() + "/"
								+ context.getApplicationContext().getPackageName() + "/newsletter_cache/Docs/" + d.getFileName());
						
					  if(file.exists()){
							 check_doc2.setVisibility(View.VISIBLE);	
						}else{
							 check_doc2.setVisibility(View.GONE);	
						}
					  
					  doc2.setOnClickListener(new DocOpenClickListener(this,d,check_doc2));
				}else{
					doc2.setVisibility(View.INVISIBLE);
				}
				
				// The third slot is filled only when the partition is full, and only the last row
				// can be shorter.
				if (((List) partitions.get(i)).size() > 2) {
					// set document 3
					Document d = (Document) ((List) partitions.get(i)).get(2);
					//content >> title_doc3
					title_doc3.setText(d.getName());
					  
					//content >> img_doc3
					  //checko se esiste un img..
					  if(d.getCoverUrl() != null && !d.getCoverUrl().equalsIgnoreCase("") && d.getCoverUrl().contains("missing.png") == false){		
							ImageLoader.getInstance().displayImage(d.getCoverUrl(), img_doc3, opt_img);
					  }
					  
					//Controllo lo stato di download del doc_3;
					Double mb = Double.valueOf(((Document) ((List) partitions.get(i)).get(2)).getFileSize() / 1024.0);
					mb = Math.floor(mb * 100) / 100;
					size_doc3.setText(mb.toString() + "Mb");
					  
					  File file = new File(context.getApplicationContext().getFilesDir() + "/"
								+ context.getApplicationContext().getPackageName() + "/newsletter_cache/Docs/" + d.getFileName());
					
					  if(file.exists()){
							 check_doc3.setVisibility(View.VISIBLE);	
						}else{
							 check_doc3.setVisibility(View.GONE);	
						}
					  
					  doc3.setOnClickListener(new ItemOpenClickListener(this,d,check_doc3));
				}else{
					doc3.setVisibility(View.INVISIBLE);
				}
				
				//Aggiungo alla scheda il nuovo baloon
				linearLayout_screen.addView(listViewItem);
			}
		}
	}
	
    /**
     * f and networkChecker are created first because the cache read and the online check below use them.
     * opt_img is built before any cached list is drawn.
     */
    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		f = new FileStorage();
		networkChecker = new NetworkChecker(context);
		
		//Opzioni per le immagini delle copertine
		DisplayImageOptions.Builder opt_img_builder = new DisplayImageOptions.Builder();
		// resetViewBeforeLoading clears the ImageView before its cover arrives. RGB_565 uses 2
		// bytes per pixel instead of 4 for ARGB_8888, and covers are cached both in memory and on
		// disk.
		opt_img_builder.resetViewBeforeLoading(true);
		opt_img_builder.cacheInMemory(true);
		opt_img_builder.cacheOnDisk(true);
		opt_img_builder.bitmapConfig(Bitmap.Config.RGB_565);
		opt_img_builder.imageScaleType(ImageScaleType.EXACTLY);
		opt_img  = opt_img_builder.displayer(new SimpleBitmapDisplayer()).build();
		
		// downloadArea lives in the action bar's custom view, so host must already carry one when
		// this runs.
		downloadArea = (LinearLayout) host.getCustomView().findViewById(R.id.download_area);
		
		 View v = inflater.inflate(R.layout.documenti_red04_t4_activity_master, container, false);
		    	    
		 refreshView = (PullToRefreshScrollView) v.findViewById(R.id.ScrollView1);

		 // change the text on scrolldown pullable
		 textView_sub = (TextView) refreshView.findViewById(R.id.pull_to_refresh_sub_text);
		 textView_sub.setTypeface(Splash_t1.boldTypeface);

	     linearLayout_screen = (LinearLayout) v.findViewById(R.id.scrollable_area);
	     
	        progressBar_loading = (ProgressBar) v.findViewById(R.id.pb);
			progressBar_loading.setIndeterminate(true);
			progressBar_loading.setVisibility(View.GONE);
	
			// ricarico la lista dei doc...
	        refreshView.setOnRefreshListener(new FeedRefreshListener(this)); 
			
			// linearLayout_screen and emptyMessage must be bound before the cache load below,
			// since loadCachedList and populateGrid write to them.
			emptyMessage = (TextView) v.findViewById(R.id.textView1);
			emptyMessage.setTypeface(Splash_t1.boldTypeface);
	        emptyMessage.setVisibility(View.GONE);
	        
	        //Accedo al cachedir ed al file
			File f_testo = new File(context.getApplicationContext().getFilesDir() + "/"
					+ context.getApplicationContext().getPackageName() + "/newsletter_cache/newsletter.json");

			// With no cache file and no connection, neither branch runs: nothing is loaded, and
			// emptyMessage stays hidden.
			if (!f_testo.exists() && networkChecker.isConnected()) { //non ho cache nè file ma ho conn
				startCatalogTask();										
			}else if(f_testo.exists()){ //ho cache
				loadCachedList(); //carico la lista
				if (networkChecker.isConnected()) { //controllo se ho conn
					startCatalogTask();	//lancio l'update del file
				}
			}
			
	    return v;
	}
   
    /**
     * Cancels the catalog task if it is still running.
     */
    @Override
	public final void onDestroy() {
		// Only a task in RUNNING state is cancelled, and cancel(true) may interrupt its worker
		// thread; a PENDING or FINISHED task is left alone.
		if (asyncTask != null) {
			if (asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
				asyncTask.cancel(true);
			}
		}
    	super.onDestroy();
    }

}
