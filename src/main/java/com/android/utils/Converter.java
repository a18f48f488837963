/*
 * Converts pixels to density-independent pixels by dividing by the display density and truncating.
 */
package com.android.utils;

import android.content.Context;

/**
 * Unit conversion for layout code.
 */
public class Converter {

	/**
	 * Divides px by the screen density; for example 200 px on an xhdpi screen (density 2) gives
	 * 100.
	 */
	public static int pxTodpConvert(Context context, int px) {
		float density = context.getResources().getDisplayMetrics().density;
		// The cast drops the fraction: 301 px at density 2 gives 150, not 150.5.
		return (int) (px / density);
	}
}
