/*
 * Launches the app and waits until Home's video gallery has rows. It then draws the whole window
 * into a 720×1280 bitmap, writes it as a PNG and prints every visible, non-empty text. NATIVE
 * graphics mode makes the drawing produce real pixels.
 */
package com.zenbetro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test run): starts SplashScreen against the stub
 * server, follows its timer into FragmentChangeActivity, and saves what Home shows to
 * target/screens/home.png, printing the visible texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

	@Test
	public void start() throws Exception {
		launch();
		// Waiting for a filled gallery means the image shows fetched content rather than an empty
		// Home.
		waitUntil("the home videos", new Callable<Boolean>() {
			public Boolean call() {
				Gallery g = view(R.id.home_videos);
				return g.getAdapter() != null && g.getAdapter().getCount() > 0;
			}
		});
		View root = activity.getWindow().getDecorView();
		// Layout runs before drawing so every view has a size; the bitmap keeps its fixed size
		// whatever the window measures.
		layout(root);
		Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File("target/screens/home.png");
		// mkdirs creates the folder on a first run, without which opening the stream fails.
		out.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(out);
		shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		System.out.println("Home screen saved to " + out.getAbsolutePath());
		printTexts(root);
	}

	private void printTexts(View v) {
		// A hidden view is skipped together with its whole subtree, so text under it is never
		// printed.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  shown: " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
	}
}
