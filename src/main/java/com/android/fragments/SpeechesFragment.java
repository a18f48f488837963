/*
 * Shows the speeches stored in the local database in a paged list, refreshes them through
 * SpeechAsynctask and opens a tapped speech's link. onCreateView loads the stored rows and, unless
 * the preference flag says a speech service is already running, starts a fetch of items 0 to 9. It
 * also registers a receiver for "brSoeech" broadcasts, which stays registered until onDestroyView.
 * The receiver routes each result: success with a positive count reloads the whole list from the
 * database, success with a count of 0 stops paging, and any other error code ends the progress
 * display. fetchNextPage asks for the next ten items, starting at the current list size.
 */
package com.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.SharedPref.MyPreference;
import com.android.adapter.SpeechAdapter;
import com.android.asynctask.SpeechAsynctask;
import com.android.bean.SpeechBean;
import com.android.database.DatabaseHelper;
import com.android.helper.Helper;
import com.android.interfaces.getSpeechList;
import com.zenbetro.R;

import java.util.ArrayList;

/***********************************************************************************
 * 
 * Class to display the list of speeches; a tap opens the speech link
 *
 ***********************************************************************************/
public class SpeechesFragment extends Fragment implements getSpeechList{
	private ListView listview;
	private View view;
	private	ProgressBar pBar;
	private View footerView;
	private Helper helper;
	private MyPreference pref;
	private DatabaseHelper dbHelper;
	/**
	 * The list the adapter shows; onSuccessFetchSpeech refills this same object in place, so the
	 * adapter's reference to it stays current.
	 */
	private ArrayList<SpeechBean> speechlist=new ArrayList<SpeechBean>();
	/**
	 * Index of the first item requested; each request covers start to start+9, which is ten items.
	 */
	private  int start=0;
	/**
	 * Stays null until onCreateView or onSuccessFetchSpeech builds it; noMoreSpeech dereferences
	 * it, so it must exist by then.
	 */
	private  SpeechAdapter adapter=null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.sppech_fragment, container, false);

		pref=new MyPreference(getActivity());
		dbHelper=new DatabaseHelper(getActivity());
		listview = (ListView) view.findViewById(R.id.speech_list);
		pBar = (ProgressBar) view.findViewById(R.id.speech_progress);
		footerView =	inflater.inflate(R.layout.footer_view, null, false);
		// The footer is not an item, so a tap on it selects nothing.
		listview.addFooterView(footerView, null, false); 
		footerView.setVisibility(View.GONE);
		// Registered on each view creation and unregistered in onDestroyView, so registrations and
		// unregistrations stay paired.
		getActivity().registerReceiver(receiver, new IntentFilter("brSoeech"));
		helper=new Helper(getActivity());

		/***********************************************************************************
		 *     get the list from database to display offline if existing
		 ***********************************************************************************/
		speechlist=(ArrayList<SpeechBean>)dbHelper.getAllSpeech();
		// Reset to 0 so the first request always asks for items 0 to 9, sent as the strings "0"
		// and "9".
		start=0;
		/***********************************************************************************
		 * if there already a service running then only load data from database and don't
		 *                            make another call
		 ***********************************************************************************/
		if(!pref.isSpeechServiceRunning()){	
			// When rows are stored, they are shown at once and a refresh of the first page is
			// started behind them.
			if(speechlist!=null && speechlist.size()!=0){
				pBar.setVisibility(View.GONE);
				// The adapter is still null at this point, so onSuccessFetchSpeech builds and sets
				// one; the block below then replaces it with a new adapter over the same list.
				onSuccessFetchSpeech();
				new SpeechAsynctask(getActivity()).execute(new String[]{start+"",(start+9)+""});
			}else if(helper.isNetworkAvailable()){
				pBar.setVisibility(View.VISIBLE);
				// Nothing is stored yet, so the progress bar stays visible until the receiver
				// reports a result.
				new SpeechAsynctask(getActivity()).execute(new String[]{start+"",(start+9)+""});
			}else{
				helper.showToast(getActivity().getString(R.string.internetError));
			}
		}else if(speechlist==null || speechlist.size()==0){
			pBar.setVisibility(View.VISIBLE);
		}

		/***********************************************************************************
		 *     set the adapter if valid
		 ***********************************************************************************/
		if(speechlist!=null){
			// The adapter receives this fragment as its third argument.
			adapter=new SpeechAdapter(getActivity(), speechlist,this);
			listview.setAdapter(adapter);
		}

		/***********************************************************************************
		 *     set onclick listener
		 ***********************************************************************************/	
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {

				// The position maps straight into speechlist because no header is added and the
				// footer is not selectable; an empty link opens nothing.
				if(speechlist!=null &&  speechlist.get(position).getLink().length()>0){
					Uri uri = Uri.parse(speechlist.get(position).getLink());
					// ACTION_VIEW lets the system choose an app for the link's scheme.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);    
					startActivity(intent);
				}
			}

		});
		return view;
	}

	/***********************************************************************************
	 *     on success from the interface
	 ***********************************************************************************/	

	@Override
	public void onSuccessFetchSpeech() {
		// getActivity is null once the fragment is detached, and then no views are touched.
		if(getActivity()!=null){
			pBar.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			if(getActivity()!=null){
				/***********************************************************************************
				 *    clear the list and add fresh data to it
				 ***********************************************************************************/
				speechlist.clear();
				// Reloads the whole table instead of appending a page, so rows from all fetched
				// pages appear together in database order.
				speechlist.addAll(dbHelper.getAllSpeech());
				if(adapter==null){
					adapter=new SpeechAdapter(getActivity(), speechlist,this);
					listview.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();	
				}
			}
		}
	}

	/***********************************************************************************
	 *     on failed from the interface
	 ***********************************************************************************/	
	@Override
	public void onfailedFetchDpeech(int errcode) {
		// Both loading indicators are hidden on failure; the toast is shown only when nothing is
		// on screen to fall back on.
		pBar.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		if(speechlist==null || speechlist.size()==0)
			Toast.makeText(getActivity(), getString(R.string.problem),Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The receiver goes with the view; a new view registers it again.
		getActivity().unregisterReceiver(receiver);
	}

	/***********************************************************************************
	 * Broadcast receiver for the result of fetching speeches
	 *     
	 ***********************************************************************************/
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive after the fragment is detached are ignored.
			if(isAdded()){
				// A missing errCode reads as -1 and takes the failure path.
				int errcode=intent.getIntExtra("errCode", -1);
				switch(errcode) {
				case 0:
					// A success with count 0 means no more items, so the adapter stops paging.
					if(intent.getIntExtra("count", 0) > 0)
						onSuccessFetchSpeech();
					else
						noMoreSpeech();
					break;
				default:
					onfailedFetchDpeech(errcode);
					break;
				}
			}
		}
	};
	/***********************************************************************************
	 *     method to fetch next pages of data
	 ***********************************************************************************/	

	public void fetchNextPage() {
		// Skipped while a speech service runs, so page requests do not overlap.
		if(!pref.isSpeechServiceRunning()){
			// For example, with 10 items loaded the request is "10" to "19".
			start=speechlist.size();
			if(helper.isNetworkAvailable()){
				// The footer shows loading until success, failure or the no-more case hides it
				// again.
				footerView.setVisibility(View.VISIBLE);
				new SpeechAsynctask(getActivity()).execute(new String[]{start+"",(start+9)+""});
			}else{
				footerView.setVisibility(View.GONE);
				helper.showToast(getActivity().getString(R.string.internetError));

			}
		}
	}

	/***********************************************************************************
	 *     method to tell the adapter that there are no more items to load
	 ***********************************************************************************/	
	public void noMoreSpeech()
	{
		footerView.setVisibility(View.GONE);
		adapter.setBoolean(false);
	}
}
