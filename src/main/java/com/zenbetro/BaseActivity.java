/*
 * Gives every sliding-menu screen the title passed to its constructor and the same shadow and
 * offset for its menu. These are set in onCreate, after the superclass has built the SlidingMenu
 * that getSlidingMenu returns.
 */
package com.zenbetro;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of the sliding menu activities: sets the title and the look of the SlidingMenu. The
 * subclass sets the content and menu layouts after calling onCreate here.
 */
public class BaseActivity extends SlidingFragmentActivity {
	private int mTitleRes;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	}
}
