/*
 * Opens Vision from the menu and checks the list of three documents. The first document shows its
 * drawable, and the settings icon starts a VIEW intent for its PDF link. The search icon returns
 * to the list. The third document loads HTML from the assets into the WebView, and for it the
 * settings icon starts nothing. The first back press returns to the list and the second back press
 * returns to the HomeFragment.
 */
package com.zenbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.fragments.HomeFragment;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;

/** The Vision list, a document's image or stored HTML, the download and list icons, and back. */
public class VisionTest extends AppHarness {

	private boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void visionListsDocumentsShowsThemAndHandsThePdfLinkOver() throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_vision);
		ListView list = view(R.id.vision_list);
		layout(list);
		assertEquals(3, list.getAdapter().getCount());
		// getChildAt only has children after the earlier layout call.
		assertEquals("IT Vision 2009", ((TextView) list.getChildAt(0).findViewById(R.id.press_title)).getText().toString());

		clickRow(list, 0);
		assertTrue(shown(R.id.parent_vision_image) && !shown(R.id.vision_list));
		assertEquals(R.drawable.it_vision,
				shadowOf(((ImageView) view(R.id.vision_image)).getDrawable()).getCreatedFromResId());
		tap(R.id.settings_icon);
		Intent open = nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.lkadvani.in/eng/images/stories/it-vision.pdf", open.getDataString());

		tap(R.id.search_icon);
		assertTrue(shown(R.id.vision_list) && !shown(R.id.vision_detail_layout));
		clickRow(list, 2);
		assertTrue(shown(R.id.parent_vision_webview) && !shown(R.id.parent_vision_image));
		InputStream in = activity.getAssets().open("vision_doc.html");
		// With "\A" as the delimiter, the whole stream comes back as one token.
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// The WebView must have received exactly the asset's text through loadDataWithBaseURL.
		assertEquals(html, shadowOf((WebView) view(R.id.vision_webview)).getLastLoadDataWithBaseURL().data);
		// an HTML document has no link to hand over
		tap(R.id.settings_icon);
		assertNull(nextStarted());

		activity.onBackPressed();
		idle();
		assertTrue(shown(R.id.vision_list));
		tap(R.id.settings_icon);
		// With only the list shown, no document is open, so the settings icon again starts
		// nothing.
		assertNull(nextStarted());
		activity.onBackPressed();
		idle();
		assertTrue(content() instanceof HomeFragment);
	}
}
