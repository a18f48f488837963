/*
 * Wraps a Context for the connectivity check and for toasts, and adds two static time helpers: a
 * short age label for a tweet and a two-minute throttle on tweet fetches.
 */
package com.android.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small screen-side helpers: the network check, a short toast and tweet age text.
 */
public class Helper {

	private Context context;

	public Helper(Context context) {
		this.context = context;
	}

	/**
	 * true when the active network is connected
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null; in that case no network is assumed.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Age of a tweet: "42s", "5m", "3h", then the day as "16 Dec". A date in the future counts as
	 * 0 seconds old.
	 */
	public static String dateDiff(Date date) {
		if (date == null) {
			return "";
		}
		// Whole seconds, rounded down. For example 125 seconds passes the 60 check, gives 2
		// minutes and returns "2m", while 7200 seconds gives 120 minutes and then "2h".
		long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (seconds < 0) {
			seconds = 0;
		}
		if (seconds < 60) {
			return seconds + "s";
		}
		long minutes = seconds / 60;
		if (minutes < 60) {
			return minutes + "m";
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return hours + "h";
		}
		// From 24 hours on, the label is a day without a year, with English month names whatever
		// the device locale.
		return new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(date);
	}

	/**
	 * true when more than two minutes have passed since the last tweet fetch
	 */
	public static boolean isTimeValidForTwServiceHit(long lastHitMillis) {
		// A lastHitMillis of 0 always passes, so a first fetch is never held back.
		return System.currentTimeMillis() - lastHitMillis > 2 * 60 * 1000;
	}
}
