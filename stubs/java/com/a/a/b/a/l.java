// Stand-in for Universal Image Loader's PauseOnScrollListener (shrunk name a.l): the real listener,
// built with the loader f_2 and the pause-on-scroll and pause-on-fling flags.
package com.a.a.b.a;

import com.a.a.b.f_2;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class l extends PauseOnScrollListener {

	public l(f_2 imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
		super(imageLoader, pauseOnScroll, pauseOnFling);
	}
}
