/*
 * Drives the leaders screen from the left menu. It covers a leader's profile with its share intent
 * and back steps, the presidents list, and the right-hand menu that loads the chosen leader's
 * tweets. openLeaders is the common entry point for the list tests. Clicking a row stores the
 * leader's Twitter name in preferences, and the right menu reads it from there, so a profile must
 * be opened before settings_icon is tapped. waitForTweetService polls the running flag that the
 * tweet service clears, which is how the tests know a page fetch has ended.
 */
package com.zenbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.fragments.HomeFragment;
import com.android.fragments.LeadersFragment;
import com.android.fragments.LeadersPresidentsFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The leaders and presidents lists, a leader's profile and the leader's tweets in the right menu. */
public class LeadersTest extends AppHarness {

	/**
	 * Tapping the menu button then the leader item opens the list; layout gives it child rows
	 * before callers click or read them.
	 */
	private ListView openLeaders() throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_leader);
		ListView list = view(R.id.leader_list);
		layout(list);
		return list;
	}

	/**
	 * Asking the adapter for a fresh row with no convertView lets a name be read even for rows not
	 * laid out on screen.
	 */
	private String rowName(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.leader_inflate_name))
				.getText().toString();
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** The right menu's tweet list, once it holds at least count rows. */
	private ListView tweets(int count) throws Exception {
		// The tweet list sits in the fragment held by menu_frame_new, not in the main content, so
		// it is reached through the fragment manager.
		ListView list = activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame_new).getView()
				.findViewById(R.id.tweets_list);
		return waitForRows(list, count);
	}

	private void waitForTweetService() throws Exception {
		waitUntil("the leader's tweet service", new Callable<Boolean>() {
			public Boolean call() {
				return !pref.isLeaderTweetServiceRunning();
			}
		});
	}

	@Test
	public void leadersListProfileShareAndBack() throws Exception {
		ListView list = openLeaders();
		// Four leader rows plus a last row that leads to the presidents list make five.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Shri Atal Bihari Vajpayee", rowName(list, 0));
		assertEquals("Shri Narendra Modi", rowName(list, 2));
		assertEquals("Shri Amit Shah", rowName(list, 3));
		assertEquals("Party Presidents", rowName(list, 4));

		// Row 2 fills the profile pane and stores this leader's Twitter name, and its tweets icon
		// is shown because that name exists.
		clickRow(list, 2);
		assertEquals(View.VISIBLE, view(R.id.leader_profile).getVisibility());
		assertEquals("Shri Narendra Modi", text(R.id.leader_tv_name));
		assertEquals(activity.getString(R.string.fourth_leader_about), text(R.id.leader_tv_desc));
		assertEquals("narendramodi", pref.getCurrentLeaderTwName());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_icon).getVisibility());

		// search_icon acts as share here: the started intent wraps an ACTION_SEND whose text is a
		// fixed prefix, the leader's site and a newline.
		tap(R.id.search_icon);
		Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("Take a look at this:\nhttp://www.narendramodi.in/\n", shared.getStringExtra(Intent.EXTRA_TEXT));

		// The first back closes the profile inside the same fragment and shows the list again;
		// only the second back leaves for Home.
		activity.onBackPressed();
		idle();
		assertEquals(View.GONE, view(R.id.leader_profile).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		activity.onBackPressed();
		idle();
		assertTrue(content() instanceof HomeFragment);
	}

	@Test
	public void presidentsListNewestFirstAndBackToLeaders() throws Exception {
		// Row 4 swaps the content to a different fragment, so the list has to be looked up and
		// laid out again.
		clickRow(openLeaders(), 4);
		assertTrue(content() instanceof LeadersPresidentsFragment);
		ListView list = view(R.id.leader_list);
		layout(list);
		// Thirteen terms, newest first; a name appearing more than once stands for separate terms
		// and stays as separate rows.
		assertEquals(13, list.getAdapter().getCount());
		String[] names = { "Shri Amit Shah", "Shri Rajnath Singh", "Shri Nitin Gadkari", "Shri Rajnath Singh",
				"Shri Lal Krishna Advani", "Shri M. Venkaiah Naidu", "Late Shri K. Jana Krishnamurthy",
				"Shri Bangaru Laxman", "Late Shri Kushabhau Thakre", "Shri Lal Krishna Advani",
				"Dr. Murli Manohar Joshi", "Shri Lal Krishna Advani", "Shri Atal Bihari Vajpayee" };
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], rowName(list, i));

		clickRow(list, 2);
		assertEquals("Shri Nitin Gadkari", text(R.id.leader_tv_name));
		// no Twitter name: the tweets icon keeps its place but is not shown
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.settings_icon).getVisibility());
		tap(R.id.search_icon);
		Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Take a look at this:\nhttp://www.nitingadkari.org/\n", shared.getStringExtra(Intent.EXTRA_TEXT));

		// Back from a president's profile returns to the presidents list, and the next back
		// returns to the leaders list rather than Home.
		activity.onBackPressed();
		idle();
		assertEquals(View.VISIBLE, list.getVisibility());
		activity.onBackPressed();
		idle();
		assertTrue(content() instanceof LeadersFragment);
	}

	@Test
	public void closingTheAppWhileALeadersTweetsLoadReleasesTheRightMenusReceiver() throws Exception {
		launch();
		// the right menu's fetch of a leader's tweets has not ended yet
		pref.setIsLeaderTweetServiceRunning(true);
		controller.pause().stop().destroy();
		assertEquals(0, receivers("brTweetsLeader"));
	}

	@Test
	public void rightMenuShowsTheTappedLeadersTweetsAndPagesOlder() throws Exception {
		clickRow(openLeaders(), 2);
		tap(R.id.settings_icon);
		assertTrue(activity.getSlidingMenu().isSecondaryMenuShowing());
		ListView list = tweets(20);
		// The footer row is subtracted so only the 20 tweets of the first page are counted.
		assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
		layout(list);
		View row = list.getChildAt(0);
		assertEquals("A health camp will be held at the old market this Sunday.",
				((TextView) row.findViewById(R.id.tv_tweet_tweetText)).getText().toString());
		assertEquals("narendramodi", ((TextView) row.findViewById(R.id.tv_tweet_username)).getText().toString());
		assertEquals("12m", ((TextView) row.findViewById(R.id.tv_tweet_date)).getText().toString());

		// binding the last row asks for the older ones
		list.setSelection(19);
		layout(list);
		// The older page adds five rows, taking the list to at least 25.
		tweets(25);
	}

	@Test
	public void rightMenuEndsPagingOnAShortTimelineReusesStoredTweetsAndNeedsTheNetwork() throws Exception {
		ListView leaders = openLeaders();
		clickRow(leaders, 3);
		// Row 3's leader has a short timeline of five tweets, less than a full page.
		assertEquals("AmitShah", pref.getCurrentLeaderTwName());
		tap(R.id.settings_icon);
		ListView list = tweets(5);
		// The first wait lets the initial fetch end; the layout then binds the last row and starts
		// an older-page fetch, and the second wait lets that one end.
		waitForTweetService();
		layout(list);
		waitForTweetService();
		// the last row is bound again, but an empty older page ended paging
		layout(list);
		assertFalse(pref.isLeaderTweetServiceRunning());

		// a second opening shows the stored tweets at once and asks only for newer ones: no doubles
		tap(R.id.settings_icon);
		// Subtracting 1 removes the footer; five rows before and after the refresh show that the
		// newer-only fetch added no duplicates.
		assertEquals(5, tweets(5).getAdapter().getCount() - 1);
		waitForTweetService();
		assertEquals(5, tweets(5).getAdapter().getCount() - 1);

		// offline with nothing stored for the leader: a toast and no list
		activity.onBackPressed();
		idle();
		// Offline, with nothing stored for row 2's leader in this run, tweets(0) returns at once
		// and the list stays hidden.
		setOnline(false);
		clickRow(leaders, 2);
		tap(R.id.settings_icon);
		assertEquals(activity.getString(R.string.internetError), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, tweets(0).getVisibility());
	}
}
