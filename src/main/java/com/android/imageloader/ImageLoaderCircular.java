/*
 * Crops each loaded bitmap to a centred circle, with an optional white ring, by overriding
 * transform. The reshaping therefore runs on the pool thread, and the memory cache holds the
 * circular result. DisplayCirculerImage starts loads at the default size.
 */
package com.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.widget.ImageView;

/**
 * ImageLoader whose images are cropped to a circle from their centre, with a white ring of
 * borderWidth pixels around the edge.
 */
public class ImageLoaderCircular extends ImageLoader {
	private int borderWidth;

	public ImageLoaderCircular(Context context, int borderWidth) {
		super(context);
		this.borderWidth = borderWidth;
	}

	/**
	 * The view stays empty until the image is ready, and on failure.
	 */
	public void DisplayCirculerImage(String url, ImageView imageView) {
		// Cleared first, so a recycled view does not show its old picture while the new one loads.
		imageView.setImageDrawable(null);
		load(url, imageView, REQUIRED_SIZE, null);
	}

	@Override
	protected Bitmap transform(Bitmap bitmap) {
		// Takes the largest centred square. For example a 300x200 bitmap gives size 200, left 50,
		// top 0 and radius 100.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		float radius = size / 2f;

		// ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent.
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// the circle is drawn first and the image only where the circle is
		canvas.drawCircle(radius, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);

		if (borderWidth > 0) {
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(borderWidth);
			border.setColor(Color.WHITE);
			// the stroke is centred on the path, so it is moved in by half its width
			canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border);
		}
		return output;
	}
}
