/*
 * Opens the events screen from the menu and checks its paging against the loopback server's
 * events, the event card, and the toasts for a failed, empty-bodied or offline fetch. Paging is
 * observed through the "brEvent" broadcasts and the event service flag in preferences.
 * waitForFetch polls that flag, and comparing broadcast counts before and after a step shows
 * whether a fetch ran. The second and third tests use the harness's proxy port helpers to hold the
 * fetch open or make it fail.
 */
package com.zenbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.database.DatabaseHelper;
import com.android.fragments.EventDescFragment;
import com.android.fragments.EventMainFragment;
import com.android.fragments.HomeFragment;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The events list from the menu, its paging, the event card with its big image, and the failure toasts. */
public class EventsTest extends AppHarness {

	@Test
	public void eventsPageInAndOpenTheirCard() throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_events);
		ListView list = waitForRows((ListView) view(R.id.eventList), 10);
		// Rows can show before the flag clears, so the fetch is waited out before the list is laid
		// out and read.
		waitForFetch();
		layout(list);
		assertEquals("Public grievance hearing", text(list, 0, R.id.eventName));
		// the stub holds 14 events, newest first: binding the last row appends the other four
		scrollToEnd(list);
		waitForRows(list, 14);
		waitForFetch();
		// the next page is empty ("brEvent" with count 0): paging ends, its footer goes, and
		// scrolling back to the last row fetches nothing more
		scrollToEnd(list);
		assertEquals("2014-04-24", text(list, 13, R.id.eventDate));
		waitForFetch();
		int sent = broadcasts("brEvent").size();
		// Reads the latest broadcast; sent is at least 1 here, because the paging fetches above
		// sent theirs.
		assertEquals(0, broadcasts("brEvent").get(sent - 1).getIntExtra("errCode", -1));
		assertEquals(0, broadcasts("brEvent").get(sent - 1).getIntExtra("count", -1));
		// Position 14 is the footer, just after rows 0 to 13.
		assertEquals(View.GONE, list.getAdapter().getView(14, null, list).getVisibility());
		list.setSelection(0);
		layout(list);
		scrollToEnd(list);
		waitForFetch();
		// An unchanged broadcast count shows that binding the last row again started no fetch.
		assertEquals(sent, broadcasts("brEvent").size());
		// Still 14 events: the empty page added no rows.
		assertEquals(14, list.getAdapter().getCount() - list.getFooterViewsCount());

		// Position 1 is the second newest event, whose fields the card shows next.
		clickRow(list, 1);
		assertTrue(content() instanceof EventDescFragment);
		assertEquals("Rural electrification review", ((TextView) view(R.id.eventDescTitle)).getText().toString());
		assertEquals("2014-05-18", ((TextView) view(R.id.eventDescDateData)).getText().toString());
		assertEquals("Exhibition Centre", ((TextView) view(R.id.eventDescVenueData)).getText().toString());
		view(R.id.eventDescThumb).performClick();
		assertEquals(View.VISIBLE, view(R.id.eventDescImage).getVisibility());
		assertEquals(View.GONE, view(R.id.eventDescDetails).getVisibility());

		// The first back closes the big image inside the same card, not the card itself.
		activity.onBackPressed();
		idle();
		assertTrue(content() instanceof EventDescFragment);
		assertEquals(View.VISIBLE, view(R.id.eventDescDetails).getVisibility());
		assertEquals(View.GONE, view(R.id.eventDescImage).getVisibility());
		activity.onBackPressed();
		idle();
		assertTrue(content() instanceof EventMainFragment);
		activity.onBackPressed();
		idle();
		assertTrue(content() instanceof HomeFragment);
	}

	@Test
	public void whileAPageLoadsItsFooterOpensNothingNoSecondFetchStartsAndLeavingReleasesTheReceiver() throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_events);
		ListView list = waitForRows((ListView) view(R.id.eventList), 10);
		waitForFetch();
		int sent = broadcasts("brEvent").size();
		try (ServerSocket held = holdPortal()) {
			// the next page is asked for and its answer held: its loading footer shows
			((EventMainFragment) content()).fetchNextPage();
			// scrolling from the top to the end binds the last row again, then the footer is tapped
			list.setSelection(0);
			layout(list);
			// The footer is touched while its page loads; the check below shows the tap opened no
			// card.
			touchFooter(list);
			assertTrue(content() instanceof EventMainFragment);
			// leaving while that fetch runs takes the screen's receiver with it
			tap(R.id.menuButton);
			tap(R.id.menu_home);
			// Zero receivers once Home is shown: the events screen unregistered while its fetch
			// was still running.
			assertEquals(0, receivers("brEvent"));
		}
		// Home's video fetch queues behind the events fetches, so once it ends they have too
		waitUntil("the fetches", new Callable<Boolean>() {
			public Boolean call() {
				return !pref.isEventServiceRunning() && !pref.isYouTubeServiceRunning();
			}
		});
		// Exactly one more broadcast: the held fetch ended when the socket closed, and neither
		// rebinding the last row nor the footer tap started another.
		assertEquals(sent + 1, broadcasts("brEvent").size());
	}

	@Test
	public void failedOrOfflineFetchWithNothingStoredShowsAToast() throws Exception {
		launch();
		// With no stored events, the failed fetch leaves the list empty, which is the case that
		// shows the toast.
		DatabaseHelper.getInstance(activity).clearEventDatabase();
		// the portal cannot be reached: the task reports 111 and the empty list says so
		openWithoutPortal(R.id.menu_events, new Callable<Boolean>() {
			public Boolean call() {
				return !pref.isEventServiceRunning();
			}
		});
		// Only the latest broadcast is read; 111 is the code this failed fetch reports.
		assertEquals(111, broadcasts("brEvent").get(broadcasts("brEvent").size() - 1).getIntExtra("errCode", -1));
		assertEquals(activity.getString(R.string.problem), ShadowToast.getTextOfLatestToast());
		ListView list = view(R.id.eventList);
		assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());

		activity.onBackPressed();
		idle();
		// a reply without its events is a failure too, not an empty last page
		int toasts = ShadowToast.shownToastCount();
		// A 200 reply whose JSON carries no events.
		HttpServer portal = portalAnswering("{\"error_code\":200}");
		try {
			tap(R.id.menuButton);
			tap(R.id.menu_events);
			waitForFetch();
		} finally {
			portal.stop(0);
			restorePortal();
		}
		assertEquals(111, broadcasts("brEvent").get(broadcasts("brEvent").size() - 1).getIntExtra("errCode", -1));
		// Exactly one toast, counted from before this opening.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		activity.onBackPressed();
		idle();
		// offline (after Home is built, so the toast is this screen's): no fetch starts
		setOnline(false);
		tap(R.id.menuButton);
		tap(R.id.menu_events);
		// Checked right after the tap, without waiting: the screen never set the flag.
		assertFalse(pref.isEventServiceRunning());
		assertEquals(activity.getString(R.string.internetError), ShadowToast.getTextOfLatestToast());
	}

	private void waitForFetch() throws Exception {
		waitUntil("the events fetch", new Callable<Boolean>() {
			public Boolean call() {
				return !pref.isEventServiceRunning();
			}
		});
	}

	/** Scrolls the list to its last event and lays it out, so that row is bound. */
	private void scrollToEnd(ListView list) {
		// Count minus footers minus 1 is the last event: with 14 events and one footer, 15 - 1 - 1
		// = 13.
		list.setSelection(list.getAdapter().getCount() - list.getFooterViewsCount() - 1);
		layout(list);
	}

	/** The text a shown row holds. */
	private String text(ListView list, int position, int id) {
		// The child index is the position minus the first visible position, so the row must be on
		// screen.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
