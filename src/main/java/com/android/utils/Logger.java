/*
 * Sends app errors to android.util.Log at error level, all under one fixed tag.
 */
package com.android.utils;

import android.util.Log;

/**
 * Writes app messages to the error log under the tag "Logger".
 */
public class Logger {

	private static final String TAG = "Logger";

	public static void error(String message) {
		// String.valueOf turns a null message into the text "null" before it is logged.
		Log.e(TAG, String.valueOf(message));
	}

	public static void error(String message, Throwable throwable) {
		Log.e(TAG, String.valueOf(message), throwable);
	}
}
