/*
 * Opens the web-backed pages from the left menu and checks the URL each WebView was given, read
 * through Robolectric's shadow because nothing is rendered. It also covers the offline path, where
 * a toast replaces the load. Feedback starts a mail chooser and leaves the content fragment in
 * place. The open helper taps the menu button, so it can only run after launch.
 */
package com.zenbetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.android.fragments.DonationFragment;
import com.android.fragments.HomeFragment;
import com.android.fragments.JoinNowFragment;
import com.android.fragments.JoinOurPartyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Join, Donation, Manifesto and Feedback from the menu. */
public class PagesTest extends AppHarness {

	/**
	 * Returns the last URL handed to the given WebView, or null when loadUrl was never called on
	 * it.
	 */
	private String open(int item, int webView) {
		tap(R.id.menuButton);
		tap(item);
		return shadowOf((WebView) view(webView)).getLastLoadedUrl();
	}

	@Test
	public void joinLoadsTheChosenMembershipPageAndBackStepsOut() throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_join);
		// The online option replaces the content with JoinNowFragment; back returns to the choice
		// screen, so that screen stays on the back stack.
		view(R.id.online_membership_tv).performClick();
		idle();
		assertTrue(content() instanceof JoinNowFragment);
		String online = shadowOf((WebView) view(R.id.join_webview)).getLastLoadedUrl();
		assertTrue(online, online.endsWith("/join-the-party"));
		activity.onBackPressed();
		idle();
		assertTrue(content() instanceof JoinOurPartyFragment);
		view(R.id.mobile_membership_tv).performClick();
		idle();
		String mobile = shadowOf((WebView) view(R.id.join_webview)).getLastLoadedUrl();
		// The mobile option reuses the join_webview id but must load a different http page from
		// the online one.
		assertTrue(mobile, mobile.startsWith("http://") && !mobile.equals(online));
		activity.onBackPressed();
		idle();
		assertTrue(content() instanceof JoinOurPartyFragment);
		activity.onBackPressed();
		idle();
		assertTrue(content() instanceof HomeFragment);
	}

	@Test
	public void donationAndManifestoLoadTheirPages() throws Exception {
		launch();
		assertEquals("http://www.party.example/donate", open(R.id.menu_donation, R.id.join_webview));
		assertTrue(content() instanceof DonationFragment);
		activity.onBackPressed();
		idle();
		assertTrue(content() instanceof HomeFragment);
		assertEquals("http://docs.google.com/gview?embedded=true&url=http://www.party.example/images/pdf_2014/"
				+ "full_manifesto_english_07.04.2014.pdf", open(R.id.menu_manifesto, R.id.manifesto_webview));
	}

	@Test
	public void offlinePagesShowTheInternetErrorInstead() throws Exception {
		launch();
		setOnline(false);
		String error = activity.getString(R.string.internetError);
		// Offline, the manifesto view still gets about:blank, while donation and online membership
		// load nothing and read null. Toasts are reset between steps so each check sees only its
		// own toast.
		assertEquals("about:blank", open(R.id.menu_manifesto, R.id.manifesto_webview));
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		assertNull(open(R.id.menu_donation, R.id.join_webview));
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		tap(R.id.menuButton);
		tap(R.id.menu_join);
		view(R.id.online_membership_tv).performClick();
		idle();
		assertNull(shadowOf((WebView) view(R.id.join_webview)).getLastLoadedUrl());
		assertEquals(error, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackOpensAMailChooserAndKeepsTheContent() throws Exception {
		launch();
		Fragment before = content();
		tap(R.id.menuButton);
		tap(R.id.menu_feedback);
		// The started intent is the chooser; the mail intent itself travels inside its
		// EXTRA_INTENT.
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "mobile.feedback@party.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// assertSame shows that Feedback only started an activity and kept the very same fragment
		// instance.
		assertSame(before, content());
	}
}
