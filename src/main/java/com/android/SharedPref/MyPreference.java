package com.android.SharedPref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.fragments.MenuFragment;
import com.zenbetro.R;

/**
 * Wraps the app's default SharedPreferences file, so every instance, whatever Context built it,
 * reads and writes the same keys. Each setter opens a fresh editor and calls commit(), which
 * writes on the calling thread before returning, so a getter called right after sees the new
 * value.
 */
public class MyPreference {

	private SharedPreferences mPreferences;
	/**
	 * Reassigned by every setter and holds nothing between calls.
	 */
	private SharedPreferences.Editor editor;
	private Context context;

	public MyPreference(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Kept only for the resource lookup in logoutTwitter; an Activity passed here stays
		// reachable for as long as this object does.
		this.context = context;
	}

	/**
	 * sets the current fragment id
	 * 
	 * @param fragId
	 */
	public void setCurrentFragment(int fragId) {
		editor = mPreferences.edit();
		editor.putInt("cFragment", fragId);
		editor.commit();
	}

	/**
	 * returns the current fragment id
	 * 
	 * @return
	 */
	public int getCurrentFragment() {
		// -1 means no fragment id has been stored yet, so callers must treat -1 as absent rather
		// than as a valid id.
		return mPreferences.getInt("cFragment", -1);
	}

	/**
	 * sets the previous fragment id
	 * 
	 * @param fragId
	 */
	public void setPreviousFragment(int fragId) {
		editor = mPreferences.edit();
		editor.putInt("pFragment", fragId);
		editor.commit();
	}

	/**
	 * returns the previous fragment id
	 * 
	 * @return
	 */
	public int getPreviousFragment() {
		return mPreferences.getInt("pFragment", -1);
	}

	/**
	 * set is registered in preference
	 * 
	 * @param bool
	 */
	public void setIsDeviceRegistered(boolean bool) {
		editor = mPreferences.edit();
		// The key must stay spelled exactly as written, or values already stored under it can no
		// longer be read.
		editor.putBoolean("registartion", bool);
		editor.commit();
	}

	/**
	 * checks if the device is registered or not
	 * 
	 * @return
	 */
	public boolean isDeviceRegistered() {
		return mPreferences.getBoolean("registartion", false);
	}

	/**
	 * set the current leader twitter name
	 * 
	 * @param name
	 */
	public void setCurrentLeaderTwName(String name) {
		editor = mPreferences.edit();
		editor.putString("leader", name);
		editor.commit();
	}

	/**
	 * gets the twitter name for the current leader
	 * 
	 * @return
	 */
	public String getCurrentLeaderTwName() {
		// Returns "" when nothing is stored.
		return mPreferences.getString("leader", "");
	}

	/**
	 * set vision service is running or not
	 * 
	 * @param bool
	 */
	public void setIsVisionServiceRunning(boolean bool) {
		editor = mPreferences.edit();
		editor.putBoolean("vision", bool);
		editor.commit();
	}

	/**
	 * checks if vision service is running or not
	 * 
	 * @return
	 */
	public boolean isVisionServiceRunning() {
		// Every running flag defaults to false, so a fresh install reports no service as running.
		return mPreferences.getBoolean("vision", false);
	}

	/**
	 * set event service is running or not
	 * 
	 * @param bool
	 */
	public void setIsEventServiceRunning(boolean bool) {
		editor = mPreferences.edit();
		editor.putBoolean("event", bool);
		editor.commit();
	}

	/**
	 * checks if event service is running or not
	 * 
	 * @return
	 */
	public boolean isEventServiceRunning() {
		return mPreferences.getBoolean("event", false);
	}

	/**
	 * set youtube service is running or not
	 * 
	 * @param bool
	 */
	public void setIsYouTubeServiceRunning(boolean bool) {
		editor = mPreferences.edit();
		// The YouTube flag lives under "join". Key strings do not follow the method names, so
		// search for the key, not the name, to find every reader and writer.
		editor.putBoolean("join", bool);
		editor.commit();
	}

	/**
	 * checks if youtube service is running or not
	 * 
	 * @return
	 */
	public boolean isYouTubeServiceRunning() {
		return mPreferences.getBoolean("join", false);
	}

	/**
	 * set leader service is running or not
	 * 
	 * @param bool
	 */
	public void setIsLeaderServiceRunning(boolean bool) {
		editor = mPreferences.edit();
		editor.putBoolean("leaderService", bool);
		editor.commit();
	}

	/**
	 * checks if leader service is running or not
	 * 
	 * @return
	 */
	public boolean isLeaderServiceRunning() {
		return mPreferences.getBoolean("leaderService", false);
	}

	/**
	 * set pressservice is running or not
	 * 
	 * @param bool
	 */
	public void setIsPressServiceRunning(boolean bool) {
		editor = mPreferences.edit();
		editor.putBoolean("pressService", bool);
		editor.commit();
	}

	/**
	 * checks if pressservice is running or not
	 * 
	 * @return
	 */
	public boolean isPressServiceRunning() {
		return mPreferences.getBoolean("pressService", false);
	}

	/**
	 * set video service is running or not
	 * 
	 * @param bool
	 */
	public void setIsVideoServiceRunning(boolean bool) {
		editor = mPreferences.edit();
		editor.putBoolean("video", bool);
		editor.commit();
	}

	/**
	 * checks if video service is running or not
	 * 
	 * @return
	 */
	public boolean isVideoServiceRunning() {
		return mPreferences.getBoolean("video", false);
	}

	/**
	 * set speech service is running or not
	 * 
	 * @param bool
	 */
	public void setIsSpeechServiceRunning(boolean bool) {
		editor = mPreferences.edit();
		editor.putBoolean("speech", bool);
		editor.commit();
	}

	/**
	 * checks if speech service is running or not
	 * 
	 * @return
	 */
	public boolean isSpeechServiceRunning() {
		return mPreferences.getBoolean("speech", false);
	}

	/**
	 * set tweet service is running or not
	 * 
	 * @param bool
	 */
	public void setIsTweetServiceRunning(boolean bool) {
		editor = mPreferences.edit();
		editor.putBoolean("tweet", bool);
		editor.commit();
	}

	/**
	 * checks if tweet service is running or not
	 * 
	 * @return
	 */
	public boolean isTweetServiceRunning() {
		return mPreferences.getBoolean("tweet", false);
	}

	/**
	 * set leader tweet service is running or not
	 * 
	 * @param bool
	 */
	public void setIsLeaderTweetServiceRunning(boolean bool) {
		editor = mPreferences.edit();
		editor.putBoolean("leaderTweet", bool);
		editor.commit();
	}

	/**
	 * checks if leader tweet service is running or not
	 * 
	 * @return
	 */
	public boolean isLeaderTweetServiceRunning() {
		return mPreferences.getBoolean("leaderTweet", false);
	}

	/**
	 * stores the current time as the press time; the argument is ignored
	 * 
	 * @param time
	 */
	public void setPressTime(long time) {
		editor = mPreferences.edit();
		// Stamps the wall-clock time in milliseconds since the epoch. The time elapsed since the
		// stamp is System.currentTimeMillis() - getPressTime(); for example, 1,000,060,000 -
		// 1,000,000,000 = 60,000 ms, one minute.
		editor.putLong("pressTime", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * returns the stored press time
	 * 
	 * @return
	 */
	public long getPressTime() {
		// 0 means never stamped. With 0 the elapsed-time difference equals the whole current epoch
		// time, so an unset stamp reads as very old.
		return mPreferences.getLong("pressTime", 0);
	}

	/**
	 * stores the current time as the leader time; the argument is ignored
	 * 
	 * @param time
	 */
	public void setLeaderTime(long time) {
		editor = mPreferences.edit();
		editor.putLong("leaderTime", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * returns the stored leader time
	 * 
	 * @return
	 */
	public long getLeaderTime() {
		return mPreferences.getLong("leaderTime", 0);
	}

	/**
	 * stores the current time as the videos time; the argument is ignored
	 * 
	 * @param time
	 */
	public void setvideosTime(long time) {
		editor = mPreferences.edit();
		editor.putLong("videosTime", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * returns the stored videos time
	 * 
	 * @return
	 */
	public long getvideosTime() {
		return mPreferences.getLong("videosTime", 0);
	}

	/**
	 * stores the current time as the speech time; the argument is ignored
	 * 
	 * @param time
	 */
	public void setspeechTime(long time) {
		editor = mPreferences.edit();
		editor.putLong("speechTime", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * returns the stored speech time
	 * 
	 * @return
	 */
	public long getspeechTime() {
		return mPreferences.getLong("speechTime", 0);
	}

	/**
	 * stores the current time as the vision time; the argument is ignored
	 * 
	 * @param time
	 */
	public void setvisionTime(long time) {
		editor = mPreferences.edit();
		editor.putLong("visionTime", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * returns the stored vision time
	 * 
	 * @return
	 */
	public long getvisionTime() {
		return mPreferences.getLong("visionTime", 0);
	}

	/**
	 * stores the current time as the event time; the argument is ignored
	 * 
	 * @param time
	 */
	public void setEventTime(long time) {
		editor = mPreferences.edit();
		editor.putLong("eventTime", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * returns the stored event time
	 * 
	 * @return
	 */
	public long getEventTime() {
		return mPreferences.getLong("eventTime", 0);
	}

	/**
	 * stores the current time as the tweet time; the argument is ignored
	 * 
	 * @param time
	 */
	public void setTweetTime(long time) {
		editor = mPreferences.edit();
		editor.putLong("tweetTime", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * returns the stored tweet time
	 * 
	 * @return
	 */
	public long getTweetTime() {
		return mPreferences.getLong("tweetTime", 0);
	}

	/**
	 * is the db already created
	 * 
	 * @return
	 */
	public boolean isDbMade() {
		return mPreferences.getBoolean("db", false);
	}

	/**
	 * set if the db is made or not
	 */
	public void makeDb(boolean db) {
		editor = mPreferences.edit();
		editor.putBoolean("db", db);
		editor.commit();
	}
	
	/**
	 * Checks if First Level Photo Already Fetched 
	 */
	public boolean isFirstLevelPhotoFetched() {
		return mPreferences.getBoolean("is_first_level_photo_fetched", false);
	}

	/**
	 * Sets First Level Photo Fetched 
	 * 
	 * @param isPhotoFetched
	 */
	public void setFirstLevelPhotoFetched(boolean isPhotoFetched) {
		editor = mPreferences.edit();
		editor.putBoolean("is_first_level_photo_fetched", isPhotoFetched);
		editor.commit();
	}
	
	
	//----------------------------------Twitter Preference---------------------------------//
	/**
	 * Sets Whether User is Login With Twitter or Not
	 * 
	 * @param isUserLogin
	 */
	public void setIsUserLoginWithTwitter(boolean isUserLogin) {
		editor = mPreferences.edit();
		editor.putBoolean("is_login_with_twitter", isUserLogin);
		editor.commit();
	}

	/**
	 * Checks if User is Login With Twitter or Not
	 * 
	 * return True : If User is Login
	 * return False: If User is Not Login
	 */
	public boolean isUserLoginWithTwitter() {
		return mPreferences.getBoolean("is_login_with_twitter", false);
	}

	/**
	 * Sets Twitter Auth Screet Key of Login User
	 * 
	 * @param auth_secret_key: Login User Secret Key
	 */
	public void setTwitterAuthScreetKey(String auth_secret_key) {
		editor = mPreferences.edit();
		editor.putString("auth_secret_key", auth_secret_key);
		editor.commit();
	}

	/**
	 * Gets Twitter Auth Screet Key of Login User
	 * 
	 * return secret_key
	 */
	public String getTwitterAuthScreetKey() {
		// "" is returned both when no key was ever saved and after logoutTwitter, so callers
		// cannot tell these apart.
		return mPreferences.getString("auth_secret_key", "");
	}
	
	/**
	 * Sets Twitter Auth Token Of Login User
	 * 
	 * @param auth_token: Login User Auth Token
	 */
	public void setTwitterAuthToken(String auth_token) {
		editor = mPreferences.edit();
		editor.putString("auth_token", auth_token);
		editor.commit();
	}

	/**
	 * Gets Twitter Auth Token Of Login User
	 * 
	 * return auth_token
	 */
	public String getTwitterAuthToken() {
		return mPreferences.getString("auth_token", "");
	}
	
	/**
	 * Sets Twitter Screen Name Of Login User
	 */
	public void setTwitterScreenName(String screen_name) {
		editor = mPreferences.edit();
		editor.putString("screen_name", screen_name);
		editor.commit();
	}

	/**
	 * Gets Twitter User Screen Name
	 * 
	 * return screen_name
	 */
	public String getTwitterScreenName() {
		return mPreferences.getString("screen_name", "");
	}
	
	/**
	 * Sets Twitter Id Of Login User 
	 * 
	 * @param twitter_id: Login User Twitter Id  
	 */
	public void setTwitterId(long twitter_id) {
		editor = mPreferences.edit();
		// logoutTwitter resets this to 0.
		editor.putLong("twitter_id", twitter_id);
		editor.commit();
	}

	/**
	 * Logout Twitter 
	 */
	public void logoutTwitter(TextView tvTwittBtn) {
		// Each setter commits separately, so the login flag and the four credentials are written
		// one after another rather than as a single change.
		setIsUserLoginWithTwitter(false);
		setTwitterId(0);
		setTwitterScreenName("");
		setTwitterAuthToken("");
		setTwitterAuthScreetKey("");
		// The login label is reset through MenuFragment's static method using the twitter_login
		// string, which needs the Context kept from the constructor.
		MenuFragment.changeTwitterText(context.getResources().getString(R.string.twitter_login));
	}
}
