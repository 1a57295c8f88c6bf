// Stand-in for Universal Image Loader's DisplayImageOptions.Builder (shrunk name e_2): the fields the
// app sets are g_2 resetViewBeforeLoading, h cacheInMemory, i cacheOnDisk, j imageScaleType;
// a(Bitmap.Config) bitmapConfig, a(c.b) displayer, a() build(), handed on to the real Builder.
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class e_2 {

	public boolean g_2;
	public boolean h;
	public boolean i;
	public com.a.a.b.a.g j;
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	public e_2 a(Bitmap.Config config) {
		builder.bitmapConfig(config);
		return this;
	}

	public e_2 a(com.a.a.b.c.b displayer) {
		builder.displayer(displayer);
		return this;
	}

	public d_2 a() {
		builder.resetViewBeforeLoading(g_2).cacheInMemory(h).cacheOnDisk(i);
		if (j != null) {
			builder.imageScaleType(ImageScaleType.valueOf(j.name()));
		}
		return new d_2(builder.build());
	}
}
