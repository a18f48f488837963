/*
 * Exercises the press release list: its first page, the items dropped or cleaned, the description
 * screen, paging by row count, the end of paging, taps on the loading footer, and the failure and
 * offline toasts. Fetches run in the background and report through "brPress" broadcasts carrying
 * errCode and count. The tests read those broadcasts and wait on the press-service running flag
 * through waitForFetch before any assertion that needs a fetch to have ended. Row titles come from
 * laid-out children, so layout must follow every scroll.
 */
package com.zenbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.fragments.HomeFragment;
import com.android.fragments.PressDescriptionFragment;
import com.android.fragments.PressReleaseFragment;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The press releases from the menu, their paging, a description in the WebView, and the failure toasts. */
public class PressReleaseTest extends AppHarness {

	@Test
	public void pressListShowsCleanedReleasesAndOpensOne() throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_press_release);
		// the first page holds ids 12..3; id 5 carries an iframe and is not listed
		ListView list = waitForRows((ListView) view(R.id.press_release_list), 9);
		layout(list);
		assertEquals("Summary of the state executive meeting", text(list, 0));
		assertEquals("Note on membership registration", text(list, 4));
		assertEquals("Summary of the organisational meeting", text(list, 6));
		assertEquals("Statement on school infrastructure", text(list, 7));

		clickRow(list, 4);
		assertTrue(content() instanceof PressDescriptionFragment);
		// The description is passed with loadDataWithBaseURL, so the shadow's last data holds the
		// cleaned markup.
		WebView web = view(R.id.press_webView);
		// the empty paragraphs, plain or with a non-breaking space, are gone
		assertEquals("<p>Membership registration stays open at all district offices on working days.</p>",
				shadowOf(web).getLastLoadDataWithBaseURL().data);
		// Waiting lets any running fetch end before the back press tears the screen down.
		waitForFetch();

		activity.onBackPressed();
		idle();
		assertTrue(content() instanceof PressReleaseFragment);
		// The list view is rebuilt after back, so it is looked up and laid out again; the same
		// title at row 4 shows the releases were kept.
		assertEquals("Note on membership registration", text(layoutList(), 4));
		activity.onBackPressed();
		idle();
		assertTrue(content() instanceof HomeFragment);
	}

	@Test
	public void pagingAppendsOlderReleasesAndStopsWhenAPageAddsNothing() throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_press_release);
		ListView list = waitForRows((ListView) view(R.id.press_release_list), 9);
		waitForFetch();
		// the last row of the first page is bound: the next page asks from the row count on
		layout(list);
		// The second page adds two rows, giving 11.
		waitForRows(list, 11);
		waitForFetch();
		layout(list);
		assertEquals("Statement on the monsoon preparedness review", text(list, 10));
		// that page only repeats a stored release ("brPress" with count 0): paging ends, its
		// footer goes, and scrolling back to the last row fetches nothing more
		waitForFetch();
		int sent = broadcasts("brPress").size();
		// The last broadcast carries errCode 0 and count 0: a fetch that succeeded but added
		// nothing, which ends paging.
		assertEquals(0, broadcasts("brPress").get(sent - 1).getIntExtra("errCode", -1));
		assertEquals(0, broadcasts("brPress").get(sent - 1).getIntExtra("count", -1));
		// Position 11, just past the 11 releases, is the footer; once paging ends it is GONE.
		assertEquals(View.GONE, list.getAdapter().getView(11, null, list).getVisibility());
		// Scrolling up and back binds row 10 again; an unchanged broadcast count shows no further
		// fetch started.
		list.setSelection(0);
		layout(list);
		list.setSelection(10);
		layout(list);
		waitForFetch();
		assertEquals(sent, broadcasts("brPress").size());
		assertEquals(11, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	@Test
	public void aTapOnTheLoadingFooterOpensNothing() throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_press_release);
		ListView list = waitForRows((ListView) view(R.id.press_release_list), 9);
		waitForFetch();
		// Holding the socket keeps the next page's answer pending while the footer is touched;
		// closing it lets the following waitForFetch finish.
		try (ServerSocket held = holdPortal()) {
			// the next page is asked for and its answer held: its loading footer shows
			((PressReleaseFragment) content()).fetchNextPage();
			touchFooter(list);
			assertTrue(content() instanceof PressReleaseFragment);
		}
		waitForFetch();
	}

	@Test
	public void failedOrOfflineFetchWithNothingStoredShowsAToast() throws Exception {
		launch();
		// the portal cannot be reached: the task reports 111 and the empty screen says so
		openWithoutPortal(R.id.menu_press_release, new Callable<Boolean>() {
			public Boolean call() {
				return !pref.isPressServiceRunning();
			}
		});
		// The last broadcast must carry errCode 111, and the screen shows the problem toast with
		// its progress view hidden.
		assertEquals(111, broadcasts("brPress").get(broadcasts("brPress").size() - 1).getIntExtra("errCode", -1));
		assertEquals(activity.getString(R.string.problem), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view(R.id.press_progress).getVisibility());

		activity.onBackPressed();
		idle();
		// offline (after Home is built, so the toast is this screen's): no fetch starts
		setOnline(false);
		tap(R.id.menuButton);
		tap(R.id.menu_press_release);
		// No fetch starts offline: the running flag stays false and the progress view stays
		// hidden.
		assertFalse(pref.isPressServiceRunning());
		assertEquals(View.GONE, view(R.id.press_progress).getVisibility());
		assertEquals(activity.getString(R.string.internetError), ShadowToast.getTextOfLatestToast());
	}

	private void waitForFetch() throws Exception {
		waitUntil("the press fetch", new Callable<Boolean>() {
			public Boolean call() {
				return !pref.isPressServiceRunning();
			}
		});
	}

	private ListView layoutList() {
		ListView list = view(R.id.press_release_list);
		layout(list);
		return list;
	}

	/** The title a shown row holds. */
	private String text(ListView list, int position) {
		// getChildAt counts from the first visible row, so the position is shifted by
		// getFirstVisiblePosition; a row that is not laid out yields null here.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return ((TextView) row.findViewById(R.id.press_title)).getText().toString();
	}
}
