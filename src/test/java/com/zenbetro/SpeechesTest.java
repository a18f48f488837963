/*
 * Covers the speeches screen: list content and the cleaning of each speech link, taps and sharing,
 * paging until an empty page, the loading footer, fetching while an events fetch still runs, and
 * the Parser's thumbnail lookup. Speech fetches report through "brSoeech" broadcasts and clear the
 * speech-service running flag when done. settle waits on that flag, then idles so the result
 * reaches the adapter. Rows are read as SpeechBean items from the adapter, which exposes fields
 * such as link and thumbnail that are not shown on screen.
 */
package com.zenbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bean.SpeechBean;
import com.android.fragments.SpeechesFragment;
import com.android.network.NetworkConnection;
import com.android.parser.Parser;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Test;

/** The speeches list, its trimmed links, taps, share, paging and the thumbnail lookup. */
public class SpeechesTest extends AppHarness {

	@Test
	public void menuListsSpeechesAndATapOpensTheTrimmedLink() throws Exception {
		ListView list = openSpeeches();
		// the list may have scrolled to its end already (and paged): show the top rows
		list.setSelection(0);
		layout(list);
		assertEquals("Remarks at the book launch", ((TextView) list.getChildAt(0).findViewById(R.id.speech_title)).getText().toString());
		assertEquals("2014-05-20", ((TextView) list.getChildAt(0).findViewById(R.id.speech_time)).getText().toString());
		// garbage before "http" and the "{..." tail are cut; a link without "http" becomes ""
		assertEquals("http://www.youtube.com/embed/Sp00012", speech(list, 0).getLink());
		assertEquals("http://www.youtube.com/embed/Sp00011", speech(list, 1).getLink());
		// Row 3 has no usable link, so both its link and its thumbnail are "", while row 0's
		// thumbnail stays null because its lookup failed.
		assertEquals("", speech(list, 3).getLink());
		// the detail lookup goes over https, which has no server here
		assertNull(speech(list, 0).getThumbnail());
		assertEquals("", speech(list, 3).getThumbnail());

		clickRow(list, 3);
		// Clicking a row with an empty link starts no activity.
		assertNull(nextStarted());
		clickRow(list, 1);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.youtube.com/embed/Sp00011", view.getDataString());

		list.getChildAt(0).findViewById(R.id.speech_share).performClick();
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("\nhttp://www.youtube.com/embed/Sp00012\n"));
	}

	@Test
	public void lastRowFetchesTheNextPageUntilAnEmptyPageEndsPaging() throws Exception {
		ListView list = openSpeeches();
		// The first page holds 10 rows; binding the last one fetches a page that brings the list
		// to 12.
		bindLastRow(list);
		waitForRows(list, 12);
		assertEquals("Address at the farmers' convention", speech(list, 11).getTitle());
		// the page after the last speech is empty ...
		bindLastRow(list);
		settle();
		// ... its spinner goes away, and binding the last row again fetches nothing more
		assertEquals(View.GONE, list.getAdapter().getView(12, null, list).getVisibility());
		// The broadcast count taken before and after one more binding shows that no fetch started.
		int fetches = broadcasts("brSoeech").size();
		bindLastRow(list);
		settle();
		assertEquals(fetches, broadcasts("brSoeech").size());
		assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	@Test
	public void aTapOnTheLoadingFooterOpensNothing() throws Exception {
		ListView list = openSpeeches();
		settle();
		try (ServerSocket held = holdPortal()) {
			// the next page is asked for and its answer held: its loading footer shows
			((SpeechesFragment) content()).fetchNextPage();
			touchFooter(list);
			assertNull(nextStarted());
			// Touching the footer must neither start an activity nor finish this one.
			assertFalse(activity.isFinishing());
		}
		settle();
	}

	@Test
	public void speechesFetchWhileTheEventsFetchStillRuns() throws Exception {
		launch();
		// the first events fetch that the splash starts has not ended yet
		pref.setIsEventServiceRunning(true);
		tap(R.id.menuButton);
		tap(R.id.menu_speech);
		ListView list = waitForRows((ListView) view(R.id.speech_list), 10);
		assertEquals("Remarks at the book launch", speech(list, 0).getTitle());
	}

	@Test
	public void thumbnailIsReadFromAVideoDetailAnswer() throws Exception {
		Parser parser = new Parser();
		// The video detail answer is fetched over plain HTTP; answers without a thumbnail, error
		// answers and null input all give null.
		String detail = NetworkConnection.networkHitForGet("http://gdata.youtube.com/feeds/api/videos/Sp00012?v=2&alt=jsonc");
		assertEquals("http://i.ytimg.com/vi/Sp00012/hqdefault.jpg", parser.getSpeechThumbnail(detail));
		assertNull(parser.getSpeechThumbnail("{\"apiVersion\":\"2.1\",\"data\":{\"id\":\"Sp00012\"}}"));
		assertNull(parser.getSpeechThumbnail("{\"apiVersion\":\"2.1\",\"error\":{\"code\":404}}"));
		assertNull(parser.getSpeechThumbnail(null));
	}

	private ListView openSpeeches() throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_speech);
		return waitForRows((ListView) view(R.id.speech_list), 10);
	}

	private SpeechBean speech(ListView list, int position) {
		return (SpeechBean) list.getAdapter().getItem(position);
	}

	/** Scrolls to the top and back to the end, as a user does, so the last row is bound again. */
	private void bindLastRow(ListView list) {
		list.setSelection(0);
		layout(list);
		// The last data row is the count minus the footers minus one; selecting it binds that row,
		// which is what starts paging.
		list.setSelection(list.getAdapter().getCount() - list.getFooterViewsCount() - 1);
		layout(list);
	}

	/** Waits for a running speech fetch to end and its result to be delivered. */
	private void settle() throws Exception {
		waitUntil("the speech fetch", new Callable<Boolean>() {
			public Boolean call() {
				return !pref.isSpeechServiceRunning();
			}
		});
		// Idling after the wait lets the delivered result be applied on the main thread before
		// assertions run.
		idle();
	}

}
