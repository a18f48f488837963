package com.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.SharedPref.MyPreference;
import com.android.adapter.VideoAdapter;
import com.android.asynctask.VideoAsyncTask;
import com.android.bean.VideoBean;
import com.android.database.DatabaseHelper;
import com.android.helper.Helper;
import com.android.interfaces.fetchedYouTubes;
import com.zenbetro.R;

import java.util.ArrayList;

/***********************************************************************************
 * 
 * Class to display the Youtube video list
 *
 ***********************************************************************************/
public class VideosFragment extends Fragment implements fetchedYouTubes{
	private ListView listView;
	private View view;
	private	ProgressBar	pBar;      
	private View footerView;
	private Helper helper;
	private MyPreference pref;
	private DatabaseHelper dbhelper;
	private ArrayList<VideoBean> list;
	private  int start=0;
	private  VideoAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.videos_fragment, container, false);
		listView=(ListView)view.findViewById(R.id.video_list);	
		pBar = (ProgressBar) view.findViewById(R.id.video_progress);
		// The database result at the next assignment replaces this empty list, and
		// onYoutubesFetched refills that instance.
		list=new ArrayList<VideoBean>();

		pref=new MyPreference(getActivity());
		footerView = inflater.inflate(R.layout.footer_view, null, false);
		listView.addFooterView(footerView); 
		footerView.setVisibility(View.GONE);
		// The action must match the "brVideo" broadcast sent by the video fetch.
		getActivity().registerReceiver(receiver, new IntentFilter("brVideo"));
		helper=new Helper(getActivity());
		dbhelper=new DatabaseHelper(getActivity());

		/***********************************************************************************
		 *     get the list from database to display offline if existing
		 ***********************************************************************************/
		list=(ArrayList<VideoBean>)dbhelper.getAllYouTubes();
		/***********************************************************************************
		 * if there already a service running then only load data from database and don't
		 *                            make another call
		 ***********************************************************************************/
		if(!pref.isVideoServiceRunning()){	
			if(list!=null && list.size()!=0)
			{
				// The adapter is null here, so this call creates it; it is created nowhere else.
				onYoutubesFetched();
				/***********************************************************************************
				 * if there is internet connection then only fetch the list
				 ***********************************************************************************/
				if(helper.isNetworkAvailable()){
					// The task gets this fragment as a callback plus the arguments "videos", "0"
					// and "9" for the first page.
					new  VideoAsyncTask(getActivity(),this).execute("videos",start+"",(start+9)+"");
				}
			}else if(helper.isNetworkAvailable()){
				pBar.setVisibility(View.VISIBLE);
				// The list stays hidden until onYoutubesFetched makes it visible.
				listView.setVisibility(View.GONE);
				new  VideoAsyncTask(getActivity(),this).execute("videos",start+"",(start+9)+"");
			}else{
				pBar.setVisibility(View.GONE);
				helper.showToast(getActivity().getString(R.string.internetError));
			} 
		}else{
			// A running service will report through the receiver, so no second task is started.
			if(list!=null && list.size()!=0){
				onYoutubesFetched();
			}else{
				pBar.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	/***********************************************************************************
	 *     on success from the interface
	 ***********************************************************************************/	


	@Override
	public void onYoutubesFetched() {
		pBar.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if(getActivity()!=null)
		{
			/***********************************************************************************
			 *    clear the list and add fresh data to it
			 ***********************************************************************************/
			list.clear();
			list.addAll(dbhelper.getAllYouTubes());
			// With nothing stored and no success yet, the list has no adapter.
			if(adapter==null){
				adapter=new VideoAdapter(getActivity(), list,this);
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}


	/***********************************************************************************
	 *     on failed from the interface
	 ***********************************************************************************/	
	@Override
	public void onFailed() {
		pBar.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		// The error toast appears only when no videos are shown.
		if(list==null || list.size()==0)
			Toast.makeText(getActivity(), getString(R.string.problem),Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The receiver goes with the view; a new view registers it again.
		getActivity().unregisterReceiver(receiver);
	}

	/***********************************************************************************
	 * Broadcast receiver for the result of fetching videos
	 *     
	 ***********************************************************************************/
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(isAdded()){
				// A missing errCode defaults to -1 and calls onFailed.
				int errcode=intent.getIntExtra("errCode", -1);
				switch(errcode) {
				case 0:
					// A success with count 0 means no more videos, so the adapter stops paging;
					// a first empty page still builds the adapter.
					if(intent.getIntExtra("count", 0) > 0 || adapter == null)
						onYoutubesFetched();
					else
						noMoreVideos();

					break;
				default:
					onFailed();
					break;
				}
			}

		}
	};

	/***********************************************************************************
	 *     method to fetch next pages of data
	 ***********************************************************************************/	
	public void fetchNextPage() 
	{
		if(!pref.isVideoServiceRunning()){
			// The next page starts after the rows held; with 10 rows it asks for "10" to "19".
			start=(list.size());
			if(helper.isNetworkAvailable()){	    
				footerView.setVisibility(View.VISIBLE);
				new VideoAsyncTask(getActivity(), this).execute("videos",start+"",(start+9)+"");
			}
			else
			{
				footerView.setVisibility(View.GONE);
				helper.showToast(getActivity().getString(R.string.internetError));
			}
		}
	}


	/***********************************************************************************
	 *     method to tell the adapter that there are no more items to load
	 ***********************************************************************************/	

	public void noMoreVideos() {
		// The adapter exists only after onYoutubesFetched has run at least once.
		footerView.setVisibility(View.GONE);
		adapter.setBoolean(false);
	}
}
