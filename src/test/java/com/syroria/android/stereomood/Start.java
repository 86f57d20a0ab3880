/*
 * Starts the mood API server and builds the launcher activity through Robolectric's full setup,
 * then idles the main looper so that work posted during setup has run. It walks the decor view
 * tree to print texts and page URLs, lays the tree out at 480 by 800 pixels, and draws it into a
 * bitmap that is saved as a PNG.
 */
package com.syroria.android.stereomood;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syroria.android.stereomood.controller.StereoMoodAndroidActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.MoodApiServer;

/**
 * The start (README): the stand-in servers, then the launcher activity as the host creates it. Prints
 * the text of its first screen and writes target/start-screen.png. Run with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MoodApiServer.start();
		StereoMoodAndroidActivity activity = Robolectric.buildActivity(StereoMoodAndroidActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getTitle());
		print(root);
		// Draw needs measure and layout first, or every view has zero size and the bitmap stays
		// blank; EXACTLY forces the root to 480 by 800 whatever it asks for.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so FileOutputStream throws unless a
		// target directory exists there.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start-screen.png");
	}

	/**
	 * Depth-first walk: a TextView with text and a WebView are printed as leaves, other ViewGroups
	 * are descended, and empty TextViews print nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("Text: " + ((TextView) view).getText());
		} else if (view instanceof WebView) {
			System.out.println("Page: " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
