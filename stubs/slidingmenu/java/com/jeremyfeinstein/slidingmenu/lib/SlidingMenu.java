/*
 * Switches between three slots by visibility alone; unlike the library, where an open menu leaves
 * the content slid aside by the behind offset and still partly visible, this stub hides the
 * content completely while a menu is shown.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the unavailable SlidingMenu UI library, written for this project with only the
 * members its callers use. It holds three slots (content, left menu, right menu) and shows exactly
 * one of them at a time by switching VISIBLE/GONE; there is no sliding animation and no swiping.
 * The content is shown at start. A menu fills the full height and the parent width minus the
 * behind offset (the left menu is anchored left, the right menu right), and a shadow strip of the
 * shadow width, drawn with the shadow drawable, sits beside the open menu.
 */
public class SlidingMenu extends FrameLayout {

	private final FrameLayout content;
	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;
	private final View shadow;

	/** width in pixels left free beside an open menu */
	private int behindOffset;
	/** width in pixels of the shadow strip */
	private int shadowWidth;
	private boolean hasShadowDrawable;
	/** stored only; the stand-in does not react to touches */
	private int touchModeAbove;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		menu = new FrameLayout(context);
		secondaryMenu = new FrameLayout(context);
		shadow = new View(context);
		addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));
		addView(secondaryMenu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.TOP));
		// added last so it is drawn above the other slots
		addView(shadow, new FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
		updateMenuWidths();
		showContent();
	}

	/**
	 * Puts view in the content slot, replacing what was there.
	 */
	public void setContent(View view) {
		putInto(content, view);
	}

	/**
	 * Inflates layoutRes into the left menu slot, replacing what was there.
	 */
	public void setMenu(int layoutRes) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, menu, false));
	}

	/**
	 * Puts view in the left menu slot, replacing what was there.
	 */
	public void setMenu(View view) {
		putInto(menu, view);
	}

	/**
	 * Inflates layoutRes into the right menu slot, replacing what was there.
	 */
	public void setSecondaryMenu(int layoutRes) {
		putInto(secondaryMenu,
				LayoutInflater.from(getContext()).inflate(layoutRes, secondaryMenu, false));
	}

	/**
	 * Sets the width left free beside an open menu from a dimension resource.
	 */
	public void setBehindOffsetRes(int dimenRes) {
		behindOffset = getResources().getDimensionPixelSize(dimenRes);
		updateMenuWidths();
		updateShadow();
	}

	/**
	 * Sets the width of the shadow strip from a dimension resource.
	 */
	public void setShadowWidthRes(int dimenRes) {
		shadowWidth = getResources().getDimensionPixelSize(dimenRes);
		updateShadow();
	}

	/**
	 * Sets the drawable of the shadow strip.
	 */
	public void setShadowDrawable(int drawableRes) {
		shadow.setBackgroundResource(drawableRes);
		hasShadowDrawable = drawableRes != 0;
		updateShadow();
	}

	/**
	 * Only stores the mode: the stand-in has no swiping.
	 */
	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/**
	 * Shows the content and hides both menus.
	 */
	public void showContent() {
		show(content);
	}

	/**
	 * Shows the left menu in place of the content.
	 */
	public void showMenu() {
		show(menu);
	}

	/**
	 * Shows the right menu in place of the content.
	 */
	public void showSecondaryMenu() {
		show(secondaryMenu);
	}

	/**
	 * true while a menu (left or right) is shown instead of the content
	 */
	public boolean isMenuShowing() {
		return content.getVisibility() != View.VISIBLE;
	}

	/**
	 * true while the right menu is shown
	 */
	public boolean isSecondaryMenuShowing() {
		return secondaryMenu.getVisibility() == View.VISIBLE;
	}

	// Makes slot the only visible one of the three slots and places the shadow beside it.
	private void show(FrameLayout slot) {
		content.setVisibility(slot == content ? View.VISIBLE : View.GONE);
		menu.setVisibility(slot == menu ? View.VISIBLE : View.GONE);
		secondaryMenu.setVisibility(slot == secondaryMenu ? View.VISIBLE : View.GONE);
		updateShadow();
	}

	// Empties slot and adds view to it. A view without layout params fills the slot.
	private static void putInto(FrameLayout slot, View view) {
		slot.removeAllViews();
		if (view == null)
			return;
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null)
			parent.removeView(view);
		slot.addView(view);
	}

	// Each menu is as wide as the parent minus the behind offset: a margin on the side facing away
	// from its anchor.
	private void updateMenuWidths() {
		FrameLayout.LayoutParams left = (FrameLayout.LayoutParams) menu.getLayoutParams();
		left.leftMargin = 0;
		left.rightMargin = behindOffset;
		menu.setLayoutParams(left);
		FrameLayout.LayoutParams right = (FrameLayout.LayoutParams) secondaryMenu.getLayoutParams();
		right.leftMargin = behindOffset;
		right.rightMargin = 0;
		secondaryMenu.setLayoutParams(right);
	}

	// The shadow shows only beside an open menu: just right of the left menu, or just left of the
	// right menu, inside the free offset.
	private void updateShadow() {
		boolean leftOpen = menu.getVisibility() == View.VISIBLE;
		boolean rightOpen = secondaryMenu.getVisibility() == View.VISIBLE;
		if (!(leftOpen || rightOpen) || shadowWidth <= 0 || !hasShadowDrawable) {
			shadow.setVisibility(View.GONE);
			return;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shadow.getLayoutParams();
		params.width = shadowWidth;
		int margin = Math.max(0, behindOffset - shadowWidth);
		if (leftOpen) {
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			params.leftMargin = 0;
			params.rightMargin = margin;
		} else {
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.leftMargin = margin;
			params.rightMargin = 0;
		}
		shadow.setLayoutParams(params);
		shadow.setVisibility(View.VISIBLE);
	}
}
