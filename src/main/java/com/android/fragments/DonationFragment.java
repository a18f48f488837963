/*
 * Builds the donation screen. It inflates the layout, turns on JavaScript and built-in zoom in the
 * WebView, and attaches a client that closes the progress dialog when a page finishes. It then
 * loads the page only if Helper reports a network. The dialog field is shared between onCreateView
 * and the client's callback.
 */
package com.android.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.helper.Helper;
import com.zenbetro.R;

/**
 * Loads the donation page in a WebView, in the join_now_fragment layout. Offline it only shows
 * the internet error toast.
 */
public class DonationFragment extends Fragment {
	/**
	 * Stays null unless the online branch ran, which is why the callback checks it before use.
	 */
	private ProgressDialog pd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.join_now_fragment, container, false);
		WebView webView = (WebView) view.findViewById(R.id.join_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		// With a client set, links open inside this WebView.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// Every finished page, including links followed inside the view, lands here. The
				// isShowing check makes a later finish, or one after the user cancelled, a no-op.
				if (pd != null && pd.isShowing())
					pd.dismiss();
			}
		});

		if (new Helper(getActivity()).isNetworkAvailable()) {
			// The dialog closes in onPageFinished, or when the user cancels it.
			pd = new ProgressDialog(getActivity(), R.style.MyTheme);
			// Cancelable, so back closes the dialog while the page keeps loading.
			pd.setCancelable(true);
			pd.show();
			webView.loadUrl("http://www.party.example/donate");
		} else {
			// Offline, the view is still returned with an empty WebView; nothing here retries the
			// load.
			Toast.makeText(getActivity(), getString(R.string.internetError), Toast.LENGTH_SHORT).show();
		}
		return view;
	}
}
