/*
 * Saves, clears and reads back a twitter4j access token, its secret and a screen name in a
 * preferences file private to the app. storeAccessToken writes all three keys through one editor
 * and resetAccessToken removes them the same way, so each commit changes them together.
 * getAccessToken rebuilds the token from the two strings and does not read the screen name.
 */
package com.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

/**
 * Keeps the Twitter access token of the signed-in user in its own preferences file, apart from
 * the app's default preferences that MyPreference wraps.
 */
public class TwitterSession {

	private static final String PREFS_NAME = "twitter_session";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_SECRET = "access_secret";
	private static final String KEY_SCREEN_NAME = "screen_name";

	private SharedPreferences mPreferences;

	public TwitterSession(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * stores the access token and the screen name it belongs to
	 * 
	 * @param accessToken
	 * @param screenName
	 */
	public void storeAccessToken(AccessToken accessToken, String screenName) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(KEY_TOKEN, accessToken.getToken());
		editor.putString(KEY_SECRET, accessToken.getTokenSecret());
		editor.putString(KEY_SCREEN_NAME, screenName);
		// commit writes before it returns; its boolean result is not checked.
		editor.commit();
	}

	/**
	 * clears the stored token, secret and screen name
	 */
	public void resetAccessToken() {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.remove(KEY_TOKEN);
		editor.remove(KEY_SECRET);
		editor.remove(KEY_SCREEN_NAME);
		editor.commit();
	}

	/**
	 * returns the stored access token
	 * 
	 * @return the token, or null when no token and secret are stored
	 */
	public AccessToken getAccessToken() {
		String token = mPreferences.getString(KEY_TOKEN, null);
		String secret = mPreferences.getString(KEY_SECRET, null);
		// If either string is missing, as after resetAccessToken or before any store, the result
		// is null rather than a token with a null half.
		if (token == null || secret == null)
			return null;
		return new AccessToken(token, secret);
	}
}
