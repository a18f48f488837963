/*
 * Displays the manifesto PDF inside a WebView through the Google Docs viewer, with a spinner
 * dialog shown while the page loads. onCreateView creates the dialog only when Helper reports a
 * network, then showManifesto sets up and loads the WebView. MyWebViewClient dismisses the dialog
 * when a page finishes.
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

public class ManifestoFragment extends Fragment {
	private View view;
	/**
	 * Created only when a network was available in onCreateView; otherwise it stays null.
	 */
	private ProgressDialog pd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.manifesto_fragment, null);
		
		view.findViewById(R.id.manifesto_progress).setVisibility(View.VISIBLE);

		if (new Helper(getActivity()).isNetworkAvailable()) {
			pd = new ProgressDialog(getActivity(),R.style.MyTheme);
			// Cancelable, so the user can close the spinner before loading ends.
			pd.setCancelable(true);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}

		showManifesto();
		return view;
	}

	public void showManifesto() {

		WebView webView = (WebView) view.findViewById(R.id.manifesto_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.setWebViewClient(new MyWebViewClient());

		// Clears any earlier content first, and is the page left showing when there is no network.
		webView.loadUrl("about:blank");
		if (new Helper(getActivity()).isNetworkAvailable()) {
			webView.loadUrl("http://docs.google.com/gview?embedded=true&url=http://www.party.example/images/pdf_2014/full_manifesto_english_07.04.2014.pdf");
			
		} else {

			Toast.makeText(getActivity(),
					getString(R.string.internetError),
					Toast.LENGTH_SHORT).show();

		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every link loading inside this WebView instead of handing it
			// to another app.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// The null check covers the offline case, where no dialog was made; isShowing covers a
			// dialog the user already cancelled or an earlier load already dismissed.
			if (pd != null && pd.isShowing())
				pd.dismiss();
			
		}

	}

}
