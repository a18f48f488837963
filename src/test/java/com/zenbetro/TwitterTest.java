/*
 * Covers the party's tweet list with relative dates and paging, the release of the tweet receiver
 * on leaving, Twitter sign-in and sign-out from the menu, retweets that sign in first, and
 * Helper.dateDiff. Sign-in runs without a browser: completeSignIn reads the URL the dialog's
 * WebView loaded, asks that page for its redirect, and hands the Location to the WebViewClient as
 * the callback. Preference flags are the shared signal: the tweet-service running flag marks
 * fetches, and the login flag with the stored tokens marks sign-in state.
 */
package com.zenbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.asynctask.RetweetAsynctask;
import com.android.helper.Helper;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The party's tweets, retweeting a row, and Twitter sign-in and sign-out from the menu. */
public class TwitterTest extends AppHarness {

	private ListView openTweets(int count) throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_tweets);
		ListView list = waitForRows((ListView) view(R.id.tweets_list), count);
		// The list may have scrolled while loading; selecting 0 makes child 0 the first tweet.
		list.setSelection(0);
		layout(list);
		return list;
	}

	private String rowText(ListView list, int position, int id) {
		// A child index equals the position only while the list sits at its top, which openTweets
		// ensures.
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	private void waitForTweetService() throws Exception {
		waitUntil("the tweet service", new Callable<Boolean>() {
			public Boolean call() {
				return !pref.isTweetServiceRunning();
			}
		});
	}

	/** Completes the sign-in dialog as the stub's authorize page would: its redirect goes to the callback. */
	private void completeSignIn() throws Exception {
		waitUntil("the sign-in dialog", new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// The sign-in dialog is the latest showing dialog that is not an AlertDialog, so a
				// confirmation shown before it does not satisfy the wait.
				return d != null && !(d instanceof AlertDialog) && d.isShowing();
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Going without a proxy and not following redirects lets the Location header of the
		// redirect itself be read.
		HttpURLConnection con = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl())
				.openConnection(Proxy.NO_PROXY);
		con.setInstanceFollowRedirects(false);
		String callback = con.getHeaderField("Location");
		// true means the client took the callback URL over, and handling it closes the dialog.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
		assertFalse(dialog.isShowing());
	}

	private void answerYes() {
		// Clicks the positive button of the newest confirmation; idle runs what the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private String menuLabel() {
		return ((TextView) activity.findViewById(R.id.twitter_menu_text)).getText().toString();
	}

	@Test
	public void partyTweetsWithRelativeDatesAndOlderPagesUntilTheEnd() throws Exception {
		ListView list = openTweets(20);
		assertEquals("Thank you to every volunteer who joined today's cleanliness drive.",
				rowText(list, 0, R.id.tv_tweet_tweetText));
		assertEquals("BJP4India", rowText(list, 0, R.id.tv_tweet_username));
		assertEquals("5m", rowText(list, 0, R.id.tv_tweet_date));
		assertEquals("30m", rowText(list, 1, R.id.tv_tweet_date));

		// binding the last row asks for the older ones
		list.setSelection(19);
		layout(list);
		// The older page adds seven rows, making 27.
		waitForRows(list, 27);
		// an empty older page ends paging, though the last row is bound again
		list.setSelection(26);
		layout(list);
		waitForTweetService();
		layout(list);
		assertFalse(pref.isTweetServiceRunning());
	}

	@Test
	public void leavingWhileTweetsLoadReleasesTheReceiver() throws Exception {
		openTweets(20);
		waitForTweetService();
		// an older page has not arrived yet
		pref.setIsTweetServiceRunning(true);
		tap(R.id.menuButton);
		tap(R.id.menu_home);
		assertEquals(0, receivers("brTweets"));
	}

	@Test
	public void signInStoresTheTokensAndSignOutClearsThem() throws Exception {
		launch();
		assertEquals(activity.getString(R.string.twitter_login), menuLabel());
		tap(R.id.menuButton);
		tap(R.id.twitter_login);
		completeSignIn();
		waitUntil("the sign-in", new Callable<Boolean>() {
			public Boolean call() {
				return pref.isUserLoginWithTwitter();
			}
		});
		assertEquals(4242L, PreferenceManager.getDefaultSharedPreferences(activity).getLong("twitter_id", 0));
		assertEquals("stub_user", pref.getTwitterScreenName());
		// The stored token begins with the user id and a hyphen, and the secret is not empty.
		assertTrue(pref.getTwitterAuthToken().startsWith("4242-"));
		assertFalse(pref.getTwitterAuthScreetKey().isEmpty());
		assertEquals(activity.getString(R.string.twitter_logout), menuLabel());

		tap(R.id.twitter_login);
		answerYes();
		assertFalse(pref.isUserLoginWithTwitter());
		// getLong with a default of -1 returning 0 shows that sign-out writes 0 to twitter_id
		// rather than removing the key.
		assertEquals(0L, PreferenceManager.getDefaultSharedPreferences(activity).getLong("twitter_id", -1));
		// The three strings joined give "" only when every one of them is empty.
		assertEquals("", pref.getTwitterScreenName() + pref.getTwitterAuthToken() + pref.getTwitterAuthScreetKey());
		assertEquals(activity.getString(R.string.twitter_login), menuLabel());
	}

	@Test
	public void retweetSignsInFirstThenGoesStraightToTheStub() throws Exception {
		ListView list = openTweets(20);
		// Retweeting while signed out asks to confirm and then to sign in; only after that does
		// the retweet reach the server, which records status ids.
		list.getChildAt(1).findViewById(R.id.btn_tweet_retweet).performClick();
		idle();
		answerYes();
		completeSignIn();
		waitUntil("the first retweet", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return stub("GET", "/_stub/retweets").equals("[463000000000026000]");
			}
		});
		assertTrue(pref.isUserLoginWithTwitter());

		// The old sign-in dialog is kept so the second retweet can be shown to open none: the
		// latest dialog is the confirmation, and the old dialog stays closed.
		Dialog signIn = ShadowDialog.getLatestDialog();
		list.getChildAt(0).findViewById(R.id.btn_tweet_retweet).performClick();
		idle();
		answerYes();
		waitUntil("the second retweet", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return stub("GET", "/_stub/retweets").equals("[463000000000026000, 463000000000027000]");
			}
		});
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertFalse(signIn.isShowing());
		waitUntil("the toast", new Callable<Boolean>() {
			public Boolean call() {
				return "Retweeted".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// a status the server does not know: the failure toast
		new RetweetAsynctask(activity).execute("1");
		waitUntil("the failure toast", new Callable<Boolean>() {
			public Boolean call() {
				return activity.getString(R.string.problem).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void dateDiffCountsSecondsMinutesHoursThenShowsTheDay() {
		long now = System.currentTimeMillis();
		assertEquals("", Helper.dateDiff(null));
		// A time ahead of now shows as "0s".
		assertEquals("0s", Helper.dateDiff(new Date(now + 60000)));
		assertEquals("59s", Helper.dateDiff(new Date(now - 59000)));
		assertEquals("1m", Helper.dateDiff(new Date(now - 60000)));
		assertEquals("59m", Helper.dateDiff(new Date(now - 3599000)));
		assertEquals("1h", Helper.dateDiff(new Date(now - 3600000)));
		// Below 60 s seconds are shown, below an hour minutes, below a day hours; one second short
		// of 24 h is still 23h, and a full day switches to a two-digit day and a three-letter
		// month.
		assertEquals("23h", Helper.dateDiff(new Date(now - 24 * 3600000L + 1000)));
		assertTrue(Helper.dateDiff(new Date(now - 24 * 3600000L)).matches("\\d\\d [A-Z][a-z][a-z]"));
		// 5 May 2014 prints as "05 May", with the day zero-padded.
		assertEquals("05 May", Helper.dateDiff(new GregorianCalendar(2014, Calendar.MAY, 5, 12, 0).getTime()));
	}
}
