/*
 * Holds three static helpers that share no state. waitFor alternates draining Robolectric's paused
 * main looper with short real sleeps, so work that other threads post to the main thread can land
 * between checks. texts walks a view tree depth-first, parent before children in child index
 * order, and prunes hidden or slid-off subtrees. screenshot forces an exact measure and layout
 * before drawing, so it also works on a view never attached to a window.
 */
package net.galrato.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: run the main looper until a condition holds, read and draw what a screen shows. */
public final class Screens {

	private Screens() {
	}

	/** Runs the main looper (and lets background tasks go on) until the condition holds or 10 s pass. */
	public static boolean waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// idle() runs every task already due on the paused main looper, and the condition is
			// checked right after, so a condition that already holds returns with no sleep at all.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			// The deadline is tested only after a check, so the condition is always evaluated at
			// least once, and the loop can run past 10 s by one idle, check and sleep.
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure, the same result as a timeout.
				return false;
			}
		}
	}

	/**
	 * The texts of the shown TextViews under a view, in layout order; views moved wholly out of their
	 * parent (the pages the pager lays beside the current one) are out of sight.
	 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		float x = view.getTranslationX();
		// A view with nonzero translationX is pruned, with all its children, when its shifted left
		// edge is at or past the parent's width or its shifted right edge is at or before 0. In a
		// 480-wide parent, a page spanning 0 to 480 that is shifted by 480 starts at 480 and is
		// skipped, while one shifted by 200 is kept.
		if (view.getVisibility() != View.VISIBLE || x != 0 && view.getParent() instanceof View
				&& (view.getLeft() + x >= ((View) view.getParent()).getWidth() || view.getRight() + x <= 0)) {
			return;
		}
		// Empty texts are skipped, so list indexes count only TextViews that show something.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Lays out and draws a view into a PNG file. */
	public static void screenshot(View view, int width, int height, File file) throws Exception {
		// EXACTLY specs impose the given size whatever the layout params say. Measure has to run
		// before layout, and layout before draw, or the views have no bounds to paint.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the encoder ignores the quality value of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
