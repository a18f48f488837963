/*
 * Runs a retweet off the main thread. doInBackground builds a twitter4j client from the app's
 * consumer key and secret plus the user's access token and secret, retweets the given status and
 * returns whether it worked. onPostExecute turns that flag into a toast on the main thread.
 */
package com.android.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.SharedPref.MyPreference;
import com.android.helper.Helper;
import com.android.utils.Logger;
import com.twitter.TwitterApp;
import com.zenbetro.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Executed with the status id as a decimal string. Retweets it as the user signed in with
 * Twitter, using the token stored in MyPreference, and shows a toast with the outcome.
 */
public class RetweetAsynctask extends AsyncTask<String, Void, Boolean> {

	private Context context;

	public RetweetAsynctask(Context context) {
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The tokens are read on every run, so a sign-in saved after this task was created is
		// still used.
		MyPreference pref = new MyPreference(context);
		Twitter twitter = new TwitterFactory(new ConfigurationBuilder()
				.setOAuthConsumerKey(TwitterApp.CONSUMER_KEY)
				.setOAuthConsumerSecret(TwitterApp.CONSUMER_SECRET)
				.setOAuthAccessToken(pref.getTwitterAuthToken())
				.setOAuthAccessTokenSecret(pref.getTwitterAuthScreetKey()).build())
				.getInstance();
		try {
			// Only TwitterException is caught. A non-numeric or missing id throws from parseLong
			// or from the array access instead, and that error is not turned into false.
			twitter.retweetStatus(Long.parseLong(params[0]));
			return true;
		} catch (TwitterException e) {
			Logger.error("Retweet failed", e);
			// false makes onPostExecute show the problem string instead of "Retweeted".
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean retweeted) {
		// Runs on the main thread, where showing a toast is allowed.
		new Helper(context).showToast(retweeted ? "Retweeted" : context.getString(R.string.problem));
	}
}
