/*
 * Runs the OAuth sign-in through twitter4j. authorize starts RequestTokenTask, which fetches a
 * request token in the background and then opens showAuthDialog on the main thread. The dialog's
 * WebViewClient watches for the callback URL, takes oauth_verifier from it and starts
 * AccessTokenTask. That task swaps the verifier for an access token, writes it to TwitterSession
 * and fills the user fields before calling onComplete. Every failure, and a cancelled dialog, ends
 * in onTwitterError. setListener has to be called before authorize, because each step calls the
 * listener without a null check.
 */
package com.twitter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.utils.Logger;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Signs the user in to Twitter with OAuth. authorize() fetches a request token off the main
 * thread, shows the authorization page in a WebView dialog, and when the page goes to
 * CALLBACK_URL exchanges its oauth_verifier for an access token, which is stored in
 * TwitterSession. The listener always hears the outcome on the main thread.
 */
public class TwitterApp {

	/**
	 * Consumer key and secret of the app, shared with RetweetAsynctask.
	 */
	public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	/**
	 * Given with the request token; Twitter sends the page here with oauth_verifier once the user
	 * allows access. The WebView never loads it.
	 */
	private static final String CALLBACK_URL = "zenbetro://twitter_callback";

	/**
	 * Used to build the Dialog and the WebView, so it has to be an activity context.
	 */
	private Context context;
	private Twitter twitter;
	private TwitterSession session;
	private TwDialogListener listener;
	// Filled only when a sign-in completes.
	private long userId;
	private String screenName, oAuthToken, oAuthSecret;

	/**
	 * The hosts come from the twitter4j settings (system properties or twitter4j.properties) that
	 * ConfigurationBuilder starts from.
	 */
	public TwitterApp(Context context, String consumerKey, String consumerSecret) {
		this.context = context;
		session = new TwitterSession(context);
		twitter = new TwitterFactory(new ConfigurationBuilder()
				.setOAuthConsumerKey(consumerKey)
				.setOAuthConsumerSecret(consumerSecret).build()).getInstance();
	}

	public void setListener(TwDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Forgets the stored token and the one held by the Twitter instance, which must have none
	 * before a request token can be asked for.
	 */
	public void resetAccessToken() {
		session.resetAccessToken();
		twitter.setOAuthAccessToken(null);
	}

	/**
	 * Starts the sign-in; the result goes to the listener.
	 */
	public void authorize() {
		// An AsyncTask must be created and executed on the main thread, so authorize has to be
		// called there.
		new RequestTokenTask().execute();
	}

	public long getUserID() {
		// Stays 0 until a sign-in succeeds in this instance; it is never read back from
		// TwitterSession.
		return userId;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getO_Auth_Token() {
		return oAuthToken;
	}

	public String getO_Auth_Secret() {
		return oAuthSecret;
	}

	/**
	 * Shows the authorization page. Only a URL starting with CALLBACK_URL is caught; every other
	 * page loads in the WebView as usual. Backing out of the dialog reports an error.
	 */
	private void showAuthDialog(final RequestToken requestToken) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the page itself, so sign-in forms and
				// redirects inside the dialog keep working.
				if (!url.startsWith(CALLBACK_URL))
					return false;
				// dismiss does not fire the cancel listener, so a caught callback is never also
				// reported as cancelled.
				dialog.dismiss();
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				// A callback URL without the parameter ends in an error instead of a token
				// request.
				if (verifier == null)
					listener.onTwitterError("No oauth_verifier in " + url);
				else
					new AccessTokenTask(requestToken).execute(verifier);
				// Returning true keeps the WebView from trying to open the custom-scheme URL.
				return true;
			}
		});
		dialog.setContentView(webView);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface d) {
				// Fires when the user backs out while the dialog is open; the dismiss above does
				// not reach it.
				listener.onTwitterError("Twitter sign-in cancelled");
			}
		});
		dialog.show();
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Loaded after the dialog is shown; the WebViewClient above catches where the page flow
		// ends.
		webView.loadUrl(requestToken.getAuthorizationURL());
	}

	/**
	 * Asks for a request token, then shows the dialog.
	 */
	private class RequestTokenTask extends AsyncTask<Void, Void, RequestToken> {

		private String error;

		@Override
		protected RequestToken doInBackground(Void... params) {
			try {
				// A network call, so it runs here on the background thread.
				return twitter.getOAuthRequestToken(CALLBACK_URL);
			} catch (TwitterException e) {
				Logger.error("Twitter request token failed", e);
				error = e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(RequestToken requestToken) {
			// A null token means the call threw; error then holds its message, which may itself be
			// null.
			if (requestToken == null)
				listener.onTwitterError(error);
			else
				showAuthDialog(requestToken);
		}
	}

	/**
	 * Executed with the verifier. Swaps the request token for an access token and stores it.
	 */
	private class AccessTokenTask extends AsyncTask<String, Void, AccessToken> {

		private RequestToken requestToken;
		private String error;

		AccessTokenTask(RequestToken requestToken) {
			this.requestToken = requestToken;
		}

		@Override
		protected AccessToken doInBackground(String... verifier) {
			try {
				// verifier[0] is the value passed to execute in showAuthDialog.
				AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier[0]);
				// Stored on the background thread, before the main thread hears the outcome.
				session.storeAccessToken(accessToken, accessToken.getScreenName());
				return accessToken;
			} catch (TwitterException e) {
				Logger.error("Twitter access token failed", e);
				error = e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(AccessToken accessToken) {
			if (accessToken == null) {
				listener.onTwitterError(error);
				return;
			}
			// Set on the main thread just before onComplete, so the getters return them by the
			// time the listener runs.
			userId = accessToken.getUserId();
			screenName = accessToken.getScreenName();
			oAuthToken = accessToken.getToken();
			oAuthSecret = accessToken.getTokenSecret();
			listener.onComplete(screenName);
		}
	}

	/**
	 * Hears how a sign-in ended, on the main thread.
	 */
	public interface TwDialogListener {
		/**
		 * Receives the screen name of the signed-in account.
		 */
		void onComplete(String value);

		/**
		 * Receives a message, possibly null, describing the failure or the cancellation.
		 */
		void onTwitterError(String value);
	}
}
