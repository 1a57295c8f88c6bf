// Stand-in for Universal Image Loader's ImageLoader (shrunk name f_2): extends the real
// com.nostra13.universalimageloader.core.ImageLoader. a() is getInstance(), a(...) displayImage(...).
// The app initialises it once at start with the real init: f_2.a().init(ImageLoaderConfiguration...).
package com.a.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class f_2 extends ImageLoader {

	private static volatile f_2 instance;

	public static f_2 a() {
		if (instance == null) {
			synchronized (f_2.class) {
				if (instance == null) {
					instance = new f_2();
				}
			}
		}
		return instance;
	}

	public void a(String uri, ImageView imageView, d_2 options) {
		displayImage(uri, imageView, options.options);
	}

	public void a(String uri, ImageView imageView, d_2 options, ImageLoadingListener listener) {
		displayImage(uri, imageView, options.options, listener);
	}

	// The shrunk ImageLoadingListener: a(View) started, b(View) failed, a(View, Bitmap) complete.
	public void a(String uri, ImageView imageView, d_2 options, final com.a.a.b.a.e listener) {
		displayImage(uri, imageView, options.options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.a(view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.b(view);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.a(view, loadedImage);
			}
		});
	}
}
