/*
 * Shows a horizontal gallery of videos cached in the database and opens a tapped video's mobile
 * URL in an outside viewer. On creation it shows the cache if there is one. It starts a
 * YouTubeAsyncTask when the network is up and the preference says no fetch service is running, and
 * hides the gallery while the cache is empty. The task's outcome comes back on the "brVideoHome"
 * broadcast. On success the list is reloaded from the database in place, and the gallery is given
 * a negative left margin.
 */
package com.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;

import com.android.SharedPref.MyPreference;
import com.android.adapter.VideoInnerAdapter;
import com.android.asynctask.YouTubeAsyncTask;
import com.android.bean.YouTubeVideoBean;
import com.android.database.DatabaseHelper;
import com.android.helper.Helper;
import com.android.interfaces.fetchedYouTubes;
import com.android.utils.Converter;
import com.zenbetro.FragmentChangeActivity;
import com.zenbetro.R;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements fetchedYouTubes, OnItemClickListener {
	private View view;
	private DatabaseHelper dbhelper;
	private ArrayList<YouTubeVideoBean> youtubeList;
	private VideoInnerAdapter adapter;
	private MyPreference pref;
	private Gallery videos_scroll;
	/**
	 * A missing errCode defaults to -1 and is treated as failure.
	 */
	private BroadcastReceiver videoReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			int errCode = intent.getIntExtra("errCode", -1);
			if (errCode == 0) {
				onYoutubesFetched();
			} else {
				// tell user something wrong happened
				onFailed();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_fragment, container, false);
		getActivity().registerReceiver(videoReceiver, new IntentFilter("brVideoHome"));
		Helper help = new Helper(getActivity());
		pref = new MyPreference(getActivity()); //used to know the state of fetching video service
		videos_scroll = (Gallery) view.findViewById(R.id.home_videos);
		videos_scroll.setOnItemClickListener(this);

		dbhelper = new DatabaseHelper(getActivity());
		youtubeList = (ArrayList<YouTubeVideoBean>) dbhelper.getAllYouTubesModi();
		((FragmentChangeActivity)getActivity()).setSingleIconVisible(true);
		((FragmentChangeActivity)getActivity()).setToggleIcon(R.drawable.more_active);		
		// With an empty cache, the gallery stays hidden until a successful broadcast makes it
		// visible.
		if(youtubeList == null || youtubeList.size() == 0)             {
			videos_scroll.setVisibility(View.GONE);
			if(help.isNetworkAvailable())
			       {
				if(!pref.isYouTubeServiceRunning())
					new YouTubeAsyncTask(getActivity()).execute();
			}else
				help.showToast(getActivity().getString(R.string.internetError));
		}else
		{	
		// Cached rows are shown before the refresh starts, so the screen is not empty while it
		// runs.
		onYoutubesFetched();
			
			
			if(!pref.isYouTubeServiceRunning() && help.isNetworkAvailable())
				new YouTubeAsyncTask(getActivity()).execute();
			
		}	
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		switch (parent.getId()) {
		case R.id.home_videos:
			// The position indexes youtubeList, which is kept in step with the adapter by in-place
			// reloads.
			Uri uri = Uri.parse(youtubeList.get(position).getMobileUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			startActivity(intent);			
			break;
		}
	}

	@Override
	public void onYoutubesFetched() {
		// Broadcasts can arrive after detachment; the lookups below need an attached activity.
		if(getActivity() == null || !isAdded())
			return;
		videos_scroll.setVisibility(View.VISIBLE);
		youtubeList.clear();
		youtubeList.addAll(dbhelper.getAllYouTubesModi());
		if (adapter == null) {
			adapter = new VideoInnerAdapter(getActivity(), youtubeList);
			videos_scroll.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
		// setting gallery margin
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) videos_scroll.getLayoutParams();
		// Left margin = -(half the screen width + half of the converted 200). For example, a 1080
		// px wide screen and a converted value of 300 give -(540 + 150) = -690.
		mlp.setMargins(-(metrics.widthPixels / 2 + Converter.pxTodpConvert(getActivity(), 200) / 2), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
	}

	/**
	 * Failure leaves the screen as it is; no message is shown.
	 */
	@Override
	public void onFailed() {
		
	}

	@Override
	public void onDestroyView() {
		// The receiver goes with the view, before super.onDestroyView(); a new view registers it
		// again.
		if (getActivity() != null)
			getActivity().unregisterReceiver(videoReceiver);
		super.onDestroyView();
	}
	
	public void showModiDescription(){
	((FragmentChangeActivity) getActivity()).switchToModiFragment();
	}

}
