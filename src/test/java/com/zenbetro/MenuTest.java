/*
 * Checks that both sliding menus are attached at launch. It then taps every left menu item in turn
 * and checks the content fragment's class, which item holds the highlight, and that the menu has
 * closed. items and screens are parallel arrays: entry i of one must match entry i of the other.
 * The last entry is Home, so the loop ends on the screen it started from.
 */
package com.zenbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.fragments.AboutBjpFragment;
import com.android.fragments.DonationFragment;
import com.android.fragments.EventMainFragment;
import com.android.fragments.HomeFragment;
import com.android.fragments.JoinOurPartyFragment;
import com.android.fragments.LeadersFragment;
import com.android.fragments.ManifestoFragment;
import com.android.fragments.MenuFragment;
import com.android.fragments.MenuRightFragment;
import com.android.fragments.MoreAboutBJPFragment;
import com.android.fragments.PhotoGalleryFragmentOne;
import com.android.fragments.PressReleaseFragment;
import com.android.fragments.SpeechesFragment;
import com.android.fragments.TweetsFragment;
import com.android.fragments.VideosFragment;
import com.android.fragments.VisionFragment;

import org.junit.Test;

/** The menu button, every left menu item with its highlight, and the right menu. */
public class MenuTest extends AppHarness {

	@Test
	public void menuItemsSwapContentAndMoveTheHighlight() throws Exception {
		launch();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof MenuFragment);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame_new) instanceof MenuRightFragment);
		// Home is highlighted at launch, which is why previous starts as menu_home.
		assertTrue(activity.findViewById(R.id.menu_home).isSelected());

		tap(R.id.menuButton);
		assertTrue(activity.getSlidingMenu().isMenuShowing());

		int[] items = { R.id.menu_events, R.id.menu_press_release, R.id.menu_photo_gallery, R.id.menu_videos,
				R.id.menu_speech, R.id.menu_leader, R.id.menu_tweets, R.id.menu_join, R.id.menu_donation,
				R.id.menu_about, R.id.menu_more, R.id.menu_manifesto, R.id.menu_vision, R.id.menu_home };
		Class<?>[] screens = { EventMainFragment.class, PressReleaseFragment.class, PhotoGalleryFragmentOne.class,
				VideosFragment.class, SpeechesFragment.class, LeadersFragment.class, TweetsFragment.class,
				JoinOurPartyFragment.class, DonationFragment.class, AboutBjpFragment.class,
				MoreAboutBJPFragment.class, ManifestoFragment.class, VisionFragment.class, HomeFragment.class };
		int previous = R.id.menu_home;
		for (int i = 0; i < items.length; i++) {
			// Each pick closes the menu, so the menu button has to be tapped again before the next
			// item.
			tap(R.id.menuButton);
			tap(items[i]);
			assertEquals(screens[i], content().getClass());
			assertTrue(activity.findViewById(items[i]).isSelected());
			// Only the previous item is checked for losing the highlight, since it is the one that
			// held it.
			assertFalse(activity.findViewById(previous).isSelected());
			assertFalse(activity.getSlidingMenu().isMenuShowing());
			previous = items[i];
			// Waiting for the grid's adapter keeps the next menu tap from landing while the
			// albums' loading dialog is still up.
			if (items[i] == R.id.menu_photo_gallery) {
				// the albums' loading dialog holds the screen until they arrive
				waitUntil("albums", new java.util.concurrent.Callable<Boolean>() {
					public Boolean call() {
						return ((android.widget.GridView) view(R.id.photo_gallery_grid_view)).getAdapter() != null;
					}
				});
			}
		}
	}
}
