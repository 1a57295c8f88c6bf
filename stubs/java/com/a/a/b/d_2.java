// Stand-in for Universal Image Loader's DisplayImageOptions (shrunk name d_2): holds the real
// DisplayImageOptions that e_2 built.
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {

	final DisplayImageOptions options;

	d_2(DisplayImageOptions options) {
		this.options = options;
	}
}
