/*
 * Shows an about screen with three panels: a main menu, a founder panel and a history panel, plus
 * a full-size image view. Taps on the menu items swap which panel is visible. Two flags record
 * where the user is, and onBackPressed reads them to step back one level: from the image to
 * history, from a sub-panel to the main menu, and from the main menu to the activity's home
 * screen. The history panel loads an infographic asset twice: once downsampled for the inline
 * preview, and once at full size when the preview is tapped.
 */
package com.android.fragments;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbetro.FragmentChangeActivity;
import com.zenbetro.R;

import java.io.IOException;
import java.io.InputStream;

public class AboutBjpFragment extends Fragment {
	/**
	 * Start on the main menu with no zoomed image; only showFounder, showHistory, the image click
	 * and showAboutBJPMainPage change these flags.
	 */
	private boolean isaboutbjpMainPage = true, isimagezoomview = false;
	private View view;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.about_bjp_fragment, null);
		view.findViewById(R.id.about_bjp_founder_tv).setOnClickListener(onFounderClick);
		view.findViewById(R.id.about_bjp_history_tv).setOnClickListener(onHistoryClick);
		return view;
	}

	private OnClickListener onFounderClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showFounder();
		}
	};

	private OnClickListener onHistoryClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showHistory();
		}
	};

	/**
	 * Hides the main and history panels and shows the founder panel scrolled to the top, so a
	 * revisit does not keep an old scroll position.
	 */
	private void showFounder() {
		view.findViewById(R.id.about_bjp_layout1).setVisibility(View.GONE);
		view.findViewById(R.id.about_bjp_layout2).setVisibility(View.VISIBLE);
		view.findViewById(R.id.about_bjp_layout3).setVisibility(View.GONE);
		view.findViewById(R.id.about_bjp_layout2).scrollTo(0, 0);
		isimagezoomview = false;
		isaboutbjpMainPage = false;
	}

	/**
	 * Shows the history panel and hides the zoomed image layout. It is also reached from
	 * onBackPressed when the zoom view is open, so it must close that layout itself. It then
	 * decodes a reduced bitmap of the asset for the preview and arms the preview's click to open
	 * the zoom view.
	 */
	private void showHistory() {
		view.findViewById(R.id.about_bjp_layout1).setVisibility(View.GONE);
		view.findViewById(R.id.about_bjp_layout3).setVisibility(View.VISIBLE);
		view.findViewById(R.id.about_bjp_layout2).setVisibility(View.GONE);
		view.findViewById(R.id.about_bjp_image_layout).setVisibility(View.GONE);
		view.findViewById(R.id.about_bjp_layout3).scrollTo(0, 0);
		ImageView img = (ImageView) view.findViewById(R.id.about_bjp_history_img);
		AssetManager manager = getActivity().getAssets();
		InputStream istr = null;
		try {
			istr = manager.open("bjp_infographics.jpg");
		} catch (IOException e) {
		}
		// The zoom flag is cleared here so that the next back press from history returns to the
		// main menu.
		isimagezoomview = false;
		img.setImageBitmap(decodeFile(istr));
		try {
			istr.close();
		} catch (Exception e) {
		}
		img.setOnClickListener(onimageClick);
		isaboutbjpMainPage = false;
	}

	/**
	 * Opens the zoom view: hides every panel and shows the image layout with the asset decoded at
	 * full size through Drawable, without the sampling used by decodeFile.
	 */
	private OnClickListener onimageClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			isimagezoomview = true;
			view.findViewById(R.id.about_bjp_layout1).setVisibility(View.GONE);
			view.findViewById(R.id.about_bjp_layout3).setVisibility(View.GONE);
			view.findViewById(R.id.about_bjp_layout2).setVisibility(View.GONE);
			view.findViewById(R.id.about_bjp_image_layout).setVisibility(View.VISIBLE);
			ImageView imageZoom = (ImageView) view.findViewById(R.id.about_bjp_image);
			AssetManager manager = getActivity().getAssets();
			InputStream istr = null;
			try {
				istr = manager.open("bjp_infographics.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
			Drawable d = Drawable.createFromStream(istr, null);
			try {
				istr.close();
			} catch (Exception e) {
			}
			imageZoom.setImageDrawable(d);
		}
	};

	/**
	 * Returns to the main menu. This does not reset the zoom flag; showHistory clears it before
	 * this path can be reached from back.
	 */
	private void showAboutBJPMainPage() {
		view.findViewById(R.id.about_bjp_layout3).setVisibility(View.GONE);
		view.findViewById(R.id.about_bjp_layout1).setVisibility(View.VISIBLE);
		view.findViewById(R.id.about_bjp_layout2).setVisibility(View.GONE);
		isaboutbjpMainPage = true;
	}

	/**
	 * With the zoom flag set, back returns to the history panel; otherwise a sub-panel goes back
	 * to the main menu, and the main menu leaves to home.
	 */
	public void onBackPressed() {
		if (isaboutbjpMainPage)
			((FragmentChangeActivity) getActivity()).switchToHome();
		else if (!isaboutbjpMainPage && isimagezoomview)
			showHistory();
		else
			showAboutBJPMainPage();
	}

	/**
	 * Reads only the image bounds first, then picks the largest power-of-two sample size that
	 * keeps both sides at least 200 px. Example: 1000x800 gives 500x400, so scale 2; then 250x200,
	 * so scale 4; then 125 is below 200, so the loop stops at 4 and the bitmap is 250x200. Any
	 * exception yields null.
	 */
	private Bitmap decodeFile(InputStream istr) {
		Bitmap b = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(istr, null, o);
			int REQUIRED_SIZE = 200;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				// The check uses the halved size, so the loop stops before a step that would push
				// either side below the limit; integer division rounds down.
				if (width_tmp / scale / 2 < REQUIRED_SIZE || height_tmp / scale / 2 < REQUIRED_SIZE) {
					break;
				}
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// The bounds pass has read the stream; the asset stream rewinds to its start.
			istr.reset();
			b = BitmapFactory.decodeStream(istr, null, o2);
		} catch (Exception e) {
		}
		return b;
	}
}
