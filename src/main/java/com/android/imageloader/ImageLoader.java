/*
 * Turns an image URL into a bitmap in three tiers and sets it on an ImageView. load runs on the
 * caller's thread: it records the URL the view now wants in imageViews, then tries the memory
 * cache, keyed by size and URL. On a miss the shared pool runs getBitmap, which reads the
 * MD5-named file in the cache directory or downloads it. decodeFile then samples the file down,
 * and transform lets a subclass reshape the bitmap before it is cached. The result comes back
 * through a main-thread Handler, and both the worker and the handler drop it if imageViews no
 * longer maps the view to that URL.
 */
package com.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from URLs into ImageViews: from a memory cache, else from a file cache in the
 * app's cache directory, else from the network on a small shared thread pool. A result is set
 * only if the ImageView still asks for the same URL, so a recycled row never shows the image of
 * the row it showed before.
 */
public class ImageLoader {
	/**
	 * Decoding halves the image while both sides stay at least this many pixels.
	 */
	protected static final int REQUIRED_SIZE = 200;
	/**
	 * Counted in entries, not bytes: the cache holds up to 40 bitmaps whatever their size.
	 */
	private static final int MEMORY_CACHE_SIZE = 40;
	/**
	 * Milliseconds, used for both the connect and the read of a download.
	 */
	private static final int TIMEOUT = 30000;

	// One pool for all loaders, since every adapter makes its own loader. Daemon threads never
	// keep the process alive.
	private static final ExecutorService executor = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "ImageLoader");
					thread.setDaemon(true);
					return thread;
				}
			});

	// Least recently used bitmaps are dropped first once the cache is full.
	private final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
				private static final long serialVersionUID = 1L;

				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					// Checked after each put, so the 41st entry evicts the least recently accessed
					// one; the true flag puts the map in access order.
					return size() > MEMORY_CACHE_SIZE;
				}
			});
	// the URL each view asks for now
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Bound to the main looper, so posted results reach views on the UI thread whatever thread
	 * built the loader.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The system may clear this directory when storage runs low; a missing file just means a fresh
	 * download.
	 */
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	/**
	 * Shows placeholderRes until the image arrives. On failure, or for a null or empty url, the
	 * placeholder stays.
	 */
	public void DisplayImage(String url, ImageView imageView, int placeholderRes) {
		// The placeholder is set before load, so a cache hit in load replaces it at once and a
		// pending load leaves it showing.
		imageView.setImageResource(placeholderRes);
		load(url, imageView, REQUIRED_SIZE, null);
	}

	/**
	 * Sets the image of url on imageView, decoded to about requiredSize pixels and passed through
	 * transform. The view keeps whatever the caller put there until then. onDone, if not null,
	 * runs on the main thread when the load ends, failed or not, unless the view has been asked
	 * for another URL meanwhile.
	 */
	protected void load(final String url, final ImageView imageView,
			final int requiredSize, final Runnable onDone) {
		if (url == null || url.length() == 0) {
			// Forget an earlier request, so its image cannot land here later.
			imageViews.remove(imageView);
			if (onDone != null)
				onDone.run();
			return;
		}
		// Registered before the cache lookup, so a queued task for this view with an older URL
		// fails its check and is dropped.
		imageViews.put(imageView, url);
		// Size is part of the key, so one URL loaded at 200 and at 600 pixels makes two entries,
		// "200 " + url and "600 " + url.
		final String key = requiredSize + " " + url;
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			// A hit is set on the calling thread, so load has to be called on the main thread.
			imageView.setImageBitmap(cached);
			if (onDone != null)
				onDone.run();
			return;
		}
		// Misses run on the three shared threads in the order they were queued.
		executor.execute(new Runnable() {

			@Override
			public void run() {
				// the view was given another URL while this waited in the queue
				if (!url.equals(imageViews.get(imageView)))
					return;
				Bitmap bitmap = null;
				try {
					bitmap = getBitmap(url, requiredSize);
					if (bitmap != null) {
						bitmap = transform(bitmap);
						memoryCache.put(key, bitmap);
					}
				} catch (OutOfMemoryError e) {
					// Running out of memory drops every cached bitmap to free room. The view keeps
					// what it had, and onDone still runs.
					memoryCache.clear();
					bitmap = null;
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Checked again on the main thread, because the view may have been given
						// another URL during the download.
						if (!url.equals(imageViews.get(imageView)))
							return;
						if (result != null)
							imageView.setImageBitmap(result);
						if (onDone != null)
							onDone.run();
					}
				});
			}
		});
	}

	/**
	 * Called on a pool thread with each freshly decoded bitmap; the result is what gets cached and
	 * shown. This one returns the bitmap unchanged.
	 */
	protected Bitmap transform(Bitmap bitmap) {
		return bitmap;
	}

	/**
	 * Decodes the cached file of url, downloading it first when it is missing or unreadable.
	 * Returns null when that fails.
	 */
	private Bitmap getBitmap(String url, int requiredSize) {
		// The file name depends only on the URL, so all sizes and all subclasses share one
		// downloaded file, and transform runs after each decode.
		File file = new File(cacheDir, fileName(url));
		Bitmap bitmap = decodeFile(file, requiredSize);
		if (bitmap != null)
			return bitmap;

		HttpURLConnection connection = null;
		File tmp = null;
		try {
			// A plain openConnection, so the JVM proxy settings apply.
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Any status but 200 returns null before a temporary file is created.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.error("ImageLoader: HTTP " + connection.getResponseCode() + " for " + url);
				return null;
			}
			// Written to a temporary file first, so a broken download never looks cached.
			tmp = File.createTempFile("img", ".tmp", cacheDir);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1)
					out.write(buffer, 0, count);
			} finally {
				out.close();
				in.close();
			}
			// If the rename fails, nothing counts as cached and the finally block deletes the
			// temporary file.
			if (!tmp.renameTo(file))
				return null;
			// Decoded from the renamed file, so the next call for this URL is served from the file
			// tier.
			return decodeFile(file, requiredSize);
		} catch (Exception e) {
			Logger.error("ImageLoader: cannot load " + url, e);
			return null;
		} finally {
			// after a successful rename there is nothing left to delete
			if (tmp != null)
				tmp.delete();
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Reads only the bounds first, then decodes with the largest power-of-two sample size that
	 * keeps both sides at least requiredSize. For example, 1000x800 with 200 gives sample size 4.
	 * Returns null for a missing or undecodable file.
	 */
	private static Bitmap decodeFile(File file, int requiredSize) {
		if (!file.exists())
			return null;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		// Non-positive bounds mean BitmapFactory could not read an image header, for example from
		// a truncated download.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
			return null;
		int scale = 1;
		// A 399-pixel-wide image stays at scale 1, since 399/2 is 199. A 1600x1600 image doubles
		// up to 8 and decodes to 200x200, since 1600/8/2 is 100.
		while (bounds.outWidth / scale / 2 >= requiredSize
				&& bounds.outHeight / scale / 2 >= requiredSize)
			scale *= 2;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * The MD5 of the URL in hex, a safe file name of fixed length.
	 */
	private static String fileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// Signum 1 reads the digest as a positive number, so the hex text never starts with a
			// minus sign.
			return new BigInteger(1, digest).toString(16);
		} catch (Exception e) {
			// Falls back to the decimal hashCode when MD5 or UTF-8 is unavailable; that number can
			// be negative.
			return String.valueOf(url.hashCode());
		}
	}
}
