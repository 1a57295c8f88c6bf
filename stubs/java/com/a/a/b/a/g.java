// Stand-in for Universal Image Loader's ImageScaleType (shrunk name a.g): the one value the app uses;
// e_2 hands it on to the real ImageScaleType of the same name.
package com.a.a.b.a;

public enum g {
	EXACTLY
}
