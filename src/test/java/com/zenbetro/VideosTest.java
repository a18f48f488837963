/*
 * Drives the Videos screen through AppHarness helpers, which open it from the menu and then poll
 * the preference flags that mark a running fetch. The first test checks the first page of ten
 * rows, the share and play intents of the first row, and the next page of three rows that loads
 * when the last row is bound. It also checks that the following empty page stops paging. The other
 * two tests check that leaving during a fetch unregisters the "brVideo" receiver, and that a
 * failed fetch with no rows leaves a toast and no adapter.
 */
package com.zenbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Videos screen, its paging, share and thumbnail taps, and a failed fetch. */
public class VideosTest extends AppHarness {

	private void waitForFetches() throws Exception {
		waitUntil("fetches", new Callable<Boolean>() {
			public Boolean call() {
				// Both flags must be clear, so the test only goes on once every fetch it started
				// has finished.
				return !pref.isVideoServiceRunning() && !pref.isYouTubeServiceRunning();
			}
		});
	}

	/** Scrolls so the row is on screen and bound. */
	private View showRow(ListView list, int position) {
		list.setSelection(position);
		layout(list);
		// getChildAt counts only the visible children, so the first visible position is
		// subtracted; for position 12 with row 5 first on screen, this gives child 7.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void videosPageUntilAnEmptyPageAndRowsShareAndPlay() throws Exception {
		launch();
		waitForFetches();
		tap(R.id.menuButton);
		tap(R.id.menu_videos);
		ListView list = waitForRows((ListView) view(R.id.video_list), 10);
		waitForFetches();
		// The adapter holds one item beyond the videos, so a count of 11 means 10 videos.
		assertEquals(10, list.getAdapter().getCount() - 1);
		View row = showRow(list, 0);
		assertEquals("Public hearing recap", ((TextView) row.findViewById(R.id.video_title)).getText().toString());
		assertEquals("2014-05-20", ((TextView) row.findViewById(R.id.video_time)).getText().toString());

		row.findViewById(R.id.video_share).performClick();
		// The started intent wraps the send intent in EXTRA_INTENT, as a chooser intent does.
		Intent shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals(activity.getString(R.string.shareContent) + "\nhttp://www.youtube.com/watch?v=Vd00013\n",
				shared.getStringExtra(Intent.EXTRA_TEXT));
		row.findViewById(R.id.video_thumbnail).performClick();
		Intent played = nextStarted();
		assertEquals(Intent.ACTION_VIEW, played.getAction());
		assertEquals("http://www.youtube.com/watch?v=Vd00013", played.getDataString());

		// binding the last row asks for the next page: the last three videos
		showRow(list, 9);
		// 13 rows are the ten of the first page plus the three of the second.
		waitForRows(list, 13);
		waitForFetches();
		row = showRow(list, 12);
		assertEquals("Highlights of the volunteer meet",
				((TextView) row.findViewById(R.id.video_title)).getText().toString());
		// that asked for a page past the end, which comes back empty and ends paging
		waitForFetches();
		// Scrolling away and back binds the last row again, but since paging has ended it starts
		// no fetch, so the flag stays clear and the count stays 13.
		showRow(list, 0);
		showRow(list, 12);
		assertFalse(pref.isVideoServiceRunning());
		assertEquals(13, list.getAdapter().getCount() - 1);
	}

	@Test
	public void leavingWhileAFetchRunsReleasesTheReceiver() throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_videos);
		waitForRows((ListView) view(R.id.video_list), 10);
		waitForFetches();
		// a next page has not arrived yet
		pref.setIsVideoServiceRunning(true);
		tap(R.id.menuButton);
		tap(R.id.menu_home);
		assertEquals(0, receivers("brVideo"));
	}

	@Test
	public void failedFetchWithNothingStoredShowsTheProblemToast() throws Exception {
		launch();
		waitForFetches();
		openWithoutPortal(R.id.menu_videos, new Callable<Boolean>() {
			public Boolean call() {
				return !pref.isVideoServiceRunning();
			}
		});
		// The fetch failed with nothing stored, so the screen shows the problem string, sets no
		// adapter and hides the progress view.
		assertEquals(activity.getString(R.string.problem), ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) view(R.id.video_list)).getAdapter());
		assertEquals(View.GONE, view(R.id.video_progress).getVisibility());
	}
}
