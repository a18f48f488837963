/*
 * Inflates the press description layout and, when arguments are present, loads their "data" string
 * into the WebView as HTML; with no arguments the view comes back with an empty WebView.
 */
package com.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenbetro.R;

/**
 * Shows the HTML description of one press release, passed as the "data" argument.
 */
public class PressDescriptionFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_press_desc, container, false);
		if (getArguments() != null) {
			WebView webView = (WebView) view.findViewById(R.id.press_webView);
			// With a null base URL the page counts as about:blank, so relative links in the HTML
			// have nothing to resolve against.
			webView.loadDataWithBaseURL(null, getArguments().getString("data"),
					"text/html", "utf-8", null);
		}
		return view;
	}
}
