/*
 * Starts a Twitter sign-in when the network is up and records the result. On success it saves the
 * account id, screen name and OAuth token and secret in preferences, and marks the user as logged
 * in with Twitter. It then retweets the given tweet if one was passed and switches the menu label
 * to logout. doLogin creates the TwitterApp and the listener field reads that same instance when
 * authorization completes.
 */
package com.twitter;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.android.SharedPref.MyPreference;
import com.android.asynctask.RetweetAsynctask;
import com.android.fragments.MenuFragment;
import com.android.helper.Helper;
import com.android.utils.Logger;
import com.zenbetro.R;

import twitter4j.auth.AccessToken;

public class TwitterLogin {
	private TwitterSession mSession;
	private TwitterApp mTwitter;
	private Context context;
	/**
	 * Tweet to retweet after sign-in; it stays null with the one-argument constructor, which skips
	 * the retweet.
	 */
	private String tweet_id;
	private TextView twitterText;

	public TwitterLogin(Context context) {
		this.context = context;
		twitterText = MenuFragment.twitterText;
	}

	public TwitterLogin(Context context, String tweet_id) {
		this.context = context;
		this.tweet_id = tweet_id;
		twitterText = MenuFragment.twitterText;
	}

	public void doLogin() {
		mSession = new TwitterSession(context);
		// A stored token is reset and read again, so the branch below decides on the token as it
		// is after that reset.
		AccessToken accessToken = mSession.getAccessToken();
		if (accessToken != null) {
			mSession.resetAccessToken();
			accessToken = mSession.getAccessToken();
		}
		if (accessToken == null) {
			if (!new Helper(context).isNetworkAvailable()) {
				Toast.makeText(context, context.getResources().getString(R.string.internet_issue), Toast.LENGTH_LONG).show();
			} else {
				mTwitter = null;
				/* Twitter app consumer key and consumer secret */
				mTwitter = new TwitterApp(context, "YOUR_TWITTER_CONSUMER_KEY",
						"YOUR_TWITTER_CONSUMER_SECRET");
				// The listener must be attached before authorize so onComplete can read this
				// mTwitter instance.
				mTwitter.setListener(mTwLoginDialogListener);
				mTwitter.resetAccessToken();
				mTwitter.authorize();
			}
		} else {
			mSession.resetAccessToken();
			mSession.getAccessToken();
		}
	}

	private TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {

		@Override
		public void onTwitterError(String value) {
			Logger.error("TWITTER error" + value);

		}

		@Override
		public void onComplete(String value) {
			MyPreference pre = new MyPreference(context);
			pre.setTwitterId(mTwitter.getUserID());
			pre.setTwitterScreenName(mTwitter.getScreenName());
			pre.setTwitterAuthToken(mTwitter.getO_Auth_Token());
			pre.setTwitterAuthScreetKey(mTwitter.getO_Auth_Secret());
			pre.setIsUserLoginWithTwitter(true);
			if (tweet_id != null)
				new RetweetAsynctask(context).execute(tweet_id);
			if (twitterText != null)
				MenuFragment.changeTwitterText(context.getResources().getString(
						R.string.twitter_logout));
		}

	};
}
