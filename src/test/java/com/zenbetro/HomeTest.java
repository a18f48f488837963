/*
 * Checks Home's video gallery filled from the feed the loopback server returns, the description
 * screen behind the settings icon, and Home offline with nothing stored. waitForGallery waits
 * until the YouTube service flag has cleared and the gallery holds exactly five videos, then lays
 * it out so its cells exist. The receiver test marks a refresh as running by setting the flag
 * itself instead of holding a fetch open.
 */
package com.zenbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.android.fragments.HomeFragment;
import com.android.fragments.ModiDescriptionFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Home's video gallery from the YouTube feed, and the description opened from its settings icon. */
public class HomeTest extends AppHarness {

	private Gallery waitForGallery() throws Exception {
		final Gallery gallery = view(R.id.home_videos);
		waitUntil("home videos", new Callable<Boolean>() {
			public Boolean call() {
				// Requires exactly 5, so a different number of videos makes the wait time out.
				return !pref.isYouTubeServiceRunning() && gallery.getAdapter() != null
						&& gallery.getAdapter().getCount() == 5;
			}
		});
		layout(gallery);
		return gallery;
	}

	@Test
	public void galleryShowsFeedVideosAndTapOpensMobileUrl() throws Exception {
		launch();
		Gallery gallery = waitForGallery();
		assertEquals(View.VISIBLE, gallery.getVisibility());
		// After layout the selected cell is the first video.
		View cell = gallery.getSelectedView();
		assertEquals("Message on clean cities", ((TextView) cell.findViewById(R.id.title)).getText().toString());

		// The child index is position 1 minus the first visible position.
		View second = gallery.getChildAt(1 - gallery.getFirstVisiblePosition());
		gallery.performItemClick(second, 1, gallery.getAdapter().getItemId(1));
		Intent opened = nextStarted();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The intent is read from the started queue, so nothing is actually opened.
		assertEquals("http://m.youtube.com/details?v=HmV00002", opened.getDataString());
	}

	@Test
	public void leavingWhileTheVideoFetchRunsReleasesTheReceiver() throws Exception {
		launch();
		waitForGallery();
		// a refresh of the videos has not ended yet
		pref.setIsYouTubeServiceRunning(true);
		tap(R.id.menuButton);
		tap(R.id.menu_events);
		// Leaving for Events while the flag says running must still unregister Home's receiver.
		assertEquals(0, receivers("brVideoHome"));
	}

	@Test
	public void settingsIconOpensDescriptionAndBackReturnsHome() throws Exception {
		launch();
		waitForGallery();
		tap(R.id.settings_icon);
		assertTrue(content() instanceof ModiDescriptionFragment);
		assertTrue(hasText(content().getView(), activity.getString(R.string.modi_text1)));
		// The icon belongs to the activity, not the fragment, hence activity.findViewById rather
		// than view.
		assertEquals(View.GONE, activity.findViewById(R.id.settings_icon).getVisibility());

		activity.onBackPressed();
		idle();
		assertTrue(content() instanceof HomeFragment);
		// Back also records Home as the current fragment in preferences.
		assertEquals(R.id.menu_home, pref.getCurrentFragment());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_icon).getVisibility());
		// the stored videos show at once
		assertEquals(5, ((Gallery) view(R.id.home_videos)).getAdapter().getCount());
		// Then waits for the refresh to end, so the test leaves no fetch running.
		waitForGallery();
	}

	@Test
	public void offlineWithNothingStoredWarnsAndKeepsGalleryHidden() throws Exception {
		// Set before launch, so the splash and Home both see no network.
		setOnline(false);
		launch();
		assertEquals(activity.getString(R.string.internetError), ShadowToast.getTextOfLatestToast());
		Gallery gallery = view(R.id.home_videos);
		assertEquals(View.GONE, gallery.getVisibility());
		assertNull(gallery.getAdapter());
		assertFalse(pref.isYouTubeServiceRunning());
	}

	private static boolean hasText(View v, String text) {
		// Matches the whole text of a TextView exactly; groups are searched depth first and stop
		// at the first match.
		if (v instanceof TextView)
			return text.equals(((TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (hasText(((android.view.ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
