/*
 * Unlike the library's activity, which throws IllegalStateException after onCreate when
 * setBehindContentView was not called, this stub never checks that a behind view was set.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Plain stand-in for the activity base class of the unavailable SlidingMenu UI library, written for
 * this project with only the members its callers use. The window content is a SlidingMenu: layouts
 * given to setContentView go into its content slot and setBehindContentView fills its left menu.
 */
public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	/**
	 * Creates the SlidingMenu and makes it the window content.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(getSlidingMenu());
	}

	/**
	 * Inflates layoutResID into the content slot of the SlidingMenu.
	 */
	@Override
	public void setContentView(int layoutResID) {
		getSlidingMenu().setContent(getLayoutInflater().inflate(layoutResID, null));
	}

	/**
	 * Puts view in the content slot of the SlidingMenu.
	 */
	@Override
	public void setContentView(View view) {
		getSlidingMenu().setContent(view);
	}

	/**
	 * Inflates layoutResID into the left menu of the SlidingMenu.
	 */
	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(layoutResID);
	}

	/**
	 * The SlidingMenu of this activity, created on first use.
	 */
	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null)
			slidingMenu = new SlidingMenu(this);
		return slidingMenu;
	}

	/**
	 * Shows the left menu.
	 */
	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	/**
	 * Shows the right menu.
	 */
	public void showSecondaryMenu() {
		getSlidingMenu().showSecondaryMenu();
	}

	/**
	 * Shows the content again.
	 */
	public void showContent() {
		getSlidingMenu().showContent();
	}
}
