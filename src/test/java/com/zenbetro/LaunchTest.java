/*
 * Runs SplashScreen on its own and checks its work before the main screen opens. It clears the
 * four service flags set beforehand, fills the fixed tables, fetches the first events page and
 * opens FragmentChangeActivity no sooner than about two seconds. The other tests press back during
 * the splash and start it twice, checking that the tables are not filled twice.
 */
package com.zenbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.database.DatabaseHelper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The splash clears the running flags, seeds the tables, fetches events, then opens the main screen. */
public class LaunchTest extends AppHarness {

	@Test
	public void splashSeedsTablesAndOpensMainScreenAfterTwoSeconds() throws Exception {
		pref.setIsVideoServiceRunning(true);
		pref.setIsPressServiceRunning(true);
		pref.setIsTweetServiceRunning(true);
		pref.setIsYouTubeServiceRunning(true);
		long started = System.currentTimeMillis();
		Intent opened = splash();
		// splash returns only after the timer has fired, so the flags have been cleared by then.
		assertFalse(pref.isVideoServiceRunning() || pref.isPressServiceRunning()
				|| pref.isTweetServiceRunning() || pref.isYouTubeServiceRunning());
		final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertEquals(13, db.getAllTimeline().size());
		assertEquals(3, db.getAllVision().size());
		assertEquals(4, db.getAllLeader().size());
		assertEquals(13, db.getAllLeaderPresidents().size());
		// the events fetch runs against the stub: the first page holds ten events
		waitUntil("events", new Callable<Boolean>() {
			public Boolean call() {
				return db.getAllEvents().size() == 10;
			}
		});
		// Measured from before the splash started; 1900 ms leaves a 100 ms margin under two
		// seconds.
		assertTrue(System.currentTimeMillis() - started >= 1900);
		assertEquals(FragmentChangeActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(pref.isDbMade());
	}

	@Test
	public void backOnTheSplashKeepsTheMainScreenClosed() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup().get().onBackPressed();
		// past the splash's two seconds
		Thread.sleep(2500);
		idle();
		// A null result means no activity was started after back.
		assertNull(nextStarted());
	}

	@Test
	public void secondLaunchReplacesRowsInsteadOfDoublingThem() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		Robolectric.buildActivity(SplashScreen.class).setup();
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Still 13 and 3 after the second run, not 26 and 6.
		assertEquals(13, db.getAllTimeline().size());
		assertEquals(3, db.getAllVision().size());
	}
}
