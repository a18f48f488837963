/*
 * Callback pair for a video fetch: success, or failure without a code.
 */
package com.android.interfaces;

/**
 * Told when a video fetch has finished.
 */
public interface fetchedYouTubes {

	void onYoutubesFetched();

	void onFailed();
}
