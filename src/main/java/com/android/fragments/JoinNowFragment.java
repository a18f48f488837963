/*
 * Opens one of two web pages in an embedded WebView, picked by the "type" argument. A spinner
 * dialog is shown only when the network is up, and the WebView client dismisses it when a page
 * finishes loading. Without network a toast appears and no page loads. Back returns to the join
 * options screen.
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
import com.zenbetro.FragmentChangeActivity;
import com.zenbetro.R;

public class JoinNowFragment extends Fragment {
	private View view;
	private ProgressDialog pd;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.join_now_fragment,null);
		// The dialog is only created when a page will load, so onPageFinished is the one place it
		// is dismissed; a user can also cancel it.
		if(new Helper(getActivity()).isNetworkAvailable()){
			pd = new ProgressDialog(getActivity(), R.style.MyTheme);
	        pd.setCancelable(true);
	        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        pd.show();
		}
		showJoinNow();
		return view;
	}	
	
	 public void showJoinNow(){
		 WebView webView = (WebView)view.findViewById(R.id.join_webview);
	        WebSettings settings = webView.getSettings();
	        settings.setJavaScriptEnabled(true);
	        settings.setBuiltInZoomControls(true);
	        webView.setWebViewClient(new MyWebViewClient());	
		if(new Helper(getActivity()).isNetworkAvailable()) {
	        // "online_membership" picks the first page, compared ignoring case; any other value
	        // loads the second.
	        if(getArguments().getString("type").equalsIgnoreCase("online_membership"))
	        	webView.loadUrl("http://www.bjp.org/join-the-party");
	        else
	        	webView.loadUrl("http://fbbjp.org/");
	        }else{
	        	 Toast.makeText(getActivity(), getString(R.string.internetError), Toast.LENGTH_SHORT).show();
	        }
}
	
	public void backPressed() {
		((FragmentChangeActivity) getActivity()).switchToJoin();
	}
	 
	/**
	 * Returning false lets the WebView follow links itself instead of handing them to another app.
	 */
	private class MyWebViewClient extends WebViewClient {
		
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
		
		 @Override
	        public void onPageFinished(WebView view, String url) {
	 
	            if(pd != null && pd.isShowing()){
	 
	                pd.dismiss();
	            }
	        }
	}
}
