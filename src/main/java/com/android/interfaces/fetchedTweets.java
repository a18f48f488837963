/*
 * Single callback for a finished tweet fetch; there is no failure case.
 */
package com.android.interfaces;

/**
 * Told when a tweet fetch has finished.
 */
public interface fetchedTweets {

	void onTweetsFetched();
}
