/*
 * Drives the About and More screens from the menu and checks which of their layouts is visible
 * after each tap and back press, reading texts, a decoded picture and a list. Every step ends on a
 * looper idle, so the checks see the finished state. The last back press in each test must land on
 * Home, so both screens must step back through their panels before leaving.
 */
package com.zenbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The About panels with the zoomable history picture, and the More timeline and ideologue page. */
public class AboutMoreTest extends AppHarness {

	private void back() {
		activity.onBackPressed();
		idle();
	}

	/**
	 * Visibility is read on the view itself, not on its parents.
	 */
	private boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	/** The first text of a scrolling panel. */
	private String heading(int panel) {
		// Assumes the panel's first child is a group whose first child is the heading text.
		ViewGroup body = (ViewGroup) ((ViewGroup) view(panel)).getChildAt(0);
		return ((TextView) body.getChildAt(0)).getText().toString();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding, so a spent stream yields no bitmap
	public void aboutShowsFounderAndHistoryAndZoomsThePicture() throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_about);
		view(R.id.about_bjp_founder_tv).performClick();
		// Both halves of each check matter: the panel that should show and the one before it that
		// should be hidden.
		assertTrue(shown(R.id.about_bjp_layout2) && !shown(R.id.about_bjp_layout1));
		assertEquals(activity.getString(R.string.foundername), heading(R.id.about_bjp_layout2));
		back();
		assertTrue(shown(R.id.about_bjp_layout1) && !shown(R.id.about_bjp_layout2));

		view(R.id.about_bjp_history_tv).performClick();
		assertTrue(shown(R.id.about_bjp_layout3));
		assertEquals(activity.getString(R.string.historyheading), heading(R.id.about_bjp_layout3));
		ImageView history = view(R.id.about_bjp_history_img);
		Bitmap bitmap = ((BitmapDrawable) history.getDrawable()).getBitmap();
		// the 600x900 asset is sampled down by 2, keeping both sides at least 200 px
		assertNotNull(bitmap);
		// Only the width is checked: with a sample size of 2 the 600 px wide asset decodes to 600
		// / 2 = 300 px.
		assertEquals(300, bitmap.getWidth());
		history.performClick();
		assertTrue(shown(R.id.about_bjp_image_layout) && !shown(R.id.about_bjp_layout3));
		assertNotNull(((ImageView) view(R.id.about_bjp_image)).getDrawable());

		back();
		assertTrue(shown(R.id.about_bjp_layout3) && !shown(R.id.about_bjp_image_layout));
		back();
		assertTrue(shown(R.id.about_bjp_layout1) && !shown(R.id.about_bjp_layout3));
		back();
		assertTrue(content() instanceof HomeFragment);
	}

	@Test
	public void moreListsTheTimelineUnderOneHeaderAndBackStepsOut() throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_more);
		// Opening, leaving and reopening the timeline first lets the header count below show that
		// a second opening adds no second header.
		view(R.id.more_timeline_tv).performClick();
		back();
		view(R.id.more_timeline_tv).performClick();
		assertTrue(shown(R.id.more_layout2) && !shown(R.id.more_layout1));
		ListView list = view(R.id.more_timeline_listview);
		assertEquals(1, list.getHeaderViewsCount());
		// The adapter count includes the header: 13 timeline rows plus 1 header gives 14.
		assertEquals(14, list.getAdapter().getCount());
		layout(list);
		// After layout child 0 is the header, so child 1 is the first timeline row.
		View first = list.getChildAt(1);
		assertEquals("Shri Atal Bihari Vajpayee", ((TextView) first.findViewById(R.id.markerTitle)).getText().toString());
		assertEquals("1980-1986", ((TextView) first.findViewById(R.id.markerDate)).getText().toString());

		back();
		view(R.id.more_ideologue_tv).performClick();
		assertTrue(shown(R.id.more_layout3) && !shown(R.id.more_layout1));
		back();
		assertTrue(shown(R.id.more_layout1) && !shown(R.id.more_layout3));
		back();
		assertTrue(content() instanceof HomeFragment);
	}
}
