/*
 * Keeps one process-wide loader for zoomed photos. Each load shows a progress bar, and a Runnable
 * passed as onDone hides it again.
 */
package com.android.zoomimageloader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * The loader of the zoomed photo screen: one instance shared by every call, with a progress bar
 * shown while an image loads.
 */
public class ImageLoader extends com.android.imageloader.ImageLoader {
	private static ImageLoader instance;

	private ImageLoader(Context context) {
		super(context);
	}

	public static synchronized ImageLoader getImageLoader(Context context) {
		// Only the first caller's context is used, and only for its cache directory; later
		// contexts are ignored.
		if (instance == null)
			instance = new ImageLoader(context);
		return instance;
	}

	/**
	 * Shows progressBar until the image is set or the load fails. The image is decoded to about
	 * requiredSize * sizeFactor pixels, so a factor above 1 keeps more detail for zooming; a
	 * factor below 1 counts as 1.
	 */
	public void DisplayImage(String url, ImageView imageView, int sizeFactor,
			int requiredSize, final ProgressBar progressBar) {
		progressBar.setVisibility(View.VISIBLE);
		// For example, requiredSize 200 with sizeFactor 3 decodes to at least 600 pixels per side
		// when the image is that large. The result is cached separately from 200-pixel loads of
		// the same URL.
		load(url, imageView, requiredSize * Math.max(sizeFactor, 1), new Runnable() {

			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
			}
		});
	}
}
