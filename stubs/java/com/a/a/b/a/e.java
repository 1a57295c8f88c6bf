// Stand-in for Universal Image Loader's ImageLoadingListener (shrunk name a.e): a(View)
// onLoadingStarted, b(View) onLoadingFailed, a(View, Bitmap) onLoadingComplete. f_2 hands the real
// loader's callbacks on to it.
package com.a.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface e {

	void a(View view);

	void a(View view, Bitmap bitmap);

	void b(View view);
}
