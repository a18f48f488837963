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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.SharedPref.MyPreference;
import com.android.adapter.PressReleaseAdapter;
import com.android.asynctask.PressReleaseAsynctask;
import com.android.bean.PressReleaseBean;
import com.android.database.DatabaseHelper;
import com.android.helper.Helper;
import com.android.interfaces.GetPressReleaseList;
import com.zenbetro.FragmentChangeActivity;
import com.zenbetro.R;

import java.util.ArrayList;

/***********************************************************************************
 * 
 * Class to display the list of press releases; a tap opens the full description
 *
 ***********************************************************************************/
public class PressReleaseFragment extends Fragment implements GetPressReleaseList {
	/**
	 * The list is loaded from and refreshed by the stored press releases; the network task only
	 * feeds the database and the "brPress" broadcast.
	 */
	private ListView pressListview;
	private View view;
	private	ProgressBar pBar;
	private View footerView;
	private Helper helper;
	private MyPreference pref;
	private DatabaseHelper dbhelper;
	private ArrayList<PressReleaseBean> pressReleaselist=new ArrayList<PressReleaseBean>();
	/**
	 * This value is reset to 0 in onCreateView before any request, so the first request always
	 * asks for "0" to "9".
	 */
	private  int start=1;
	private PressReleaseAdapter adapter=null;
	private  GetPressReleaseList pressInterfaceObj;
	/**
	 * The fetch logic runs unless the fragment arguments carry "flag" set to false; with no
	 * arguments it stays true.
	 */
	private boolean flag=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.press_release_fragment, container, false);
		pressInterfaceObj=this;
		pBar = (ProgressBar) view.findViewById(R.id.press_progress);

		// This is registered on every view creation and unregistered in onDestroyView.
		getActivity().registerReceiver(receiver, new IntentFilter("brPress"));
		pref=new MyPreference(getActivity());
		pressListview = (ListView) view.findViewById(R.id.press_release_list);
		footerView =	inflater.inflate(R.layout.footer_view, null, false);
		// The footer is added before setAdapter because older platform versions accept footers
		// only before an adapter is set. It is not an item, so a tap on it selects nothing.
		pressListview.addFooterView(footerView, null, false); 
		// The footer stays hidden until fetchNextPage requests another page.
		footerView.setVisibility(View.GONE);

		helper=new Helper(getActivity());
		dbhelper=DatabaseHelper.getInstance(getActivity());

		/***********************************************************************************
		 *     get the list from database to display offline if existing
		 ***********************************************************************************/
		pressReleaselist.clear();
		pressReleaselist.addAll(dbhelper.getAllPressReleases());

		/***********************************************************************************
		 *     start from the first item; show progress if nothing is stored yet
		 ***********************************************************************************/
		if(pressReleaselist!=null && pressReleaselist.size()!=0){
			// Both branches set start to 0; the only difference is that an empty cache shows the
			// progress bar.
			start=0;
		}else{
			start=0;
			pBar.setVisibility(View.VISIBLE);
		}
		/***********************************************************************************
		 *     if flag is true then only fetch the list
		 ***********************************************************************************/	
		if(getArguments()!=null)
			flag=getArguments().getBoolean("flag");

		if(flag){
			/***********************************************************************************
			 * if there already a service running then only load data from database and don't
			 *                            make another call
			 ***********************************************************************************/
			if(!pref.isPressServiceRunning()){
				if(pressReleaselist!=null && pressReleaselist.size()!=0){
					// Cached rows are shown at once, and then the first page is refreshed in the
					// background if the network allows.
					pressInterfaceObj.onSuccessFetchPress();

					/***********************************************************************************
					 * if there is internet connection then only fetch the list
					 ***********************************************************************************/
					if(helper.isNetworkAvailable()){
						// The range is passed as strings; with start 0 this is "0" and "9", ten
						// positions.
						new PressReleaseAsynctask(getActivity()).execute(new String[]{start+"",(start+9)+""});
					}
				}else{
					if(helper.isNetworkAvailable()){
						pBar.setVisibility(View.VISIBLE);
						// The list stays hidden until onSuccessFetchPress makes it visible again.
						pressListview.setVisibility(View.GONE);
						new PressReleaseAsynctask(getActivity()).execute(new String[]{start+"",(start+9)+""});
					}else{
						pBar.setVisibility(View.GONE);
						helper.showToast(getActivity().getString(R.string.internetError));
					}
				}
			}else{
				// A service already running will report through the receiver, so no second task is
				// started.
				if(pressReleaselist!=null && pressReleaselist.size()!=0){
					onSuccessFetchPress();
				}else{
					pBar.setVisibility(View.VISIBLE);
				}
			}
		}
		/***********************************************************************************
		 *     set the adapter if valid
		 ***********************************************************************************/
		if(pressReleaselist!=null){
			// The adapter holds this same list instance, so the clear and addAll calls in
			// onSuccessFetchPress only need notifyDataSetChanged.
			adapter=new PressReleaseAdapter(getActivity(), pressReleaselist,this);
			pressListview.setAdapter(adapter);
		}

		/***********************************************************************************
		 *     set onclick listener
		 ***********************************************************************************/	
		pressListview.setOnItemClickListener(itemClick);
		return view;
	}

	/***********************************************************************************
	 *     on success from the interface
	 ***********************************************************************************/	
	@Override
	public void onSuccessFetchPress() {
		pBar.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		pressListview.setVisibility(View.VISIBLE);
		// After detach getActivity is null, so the reload is skipped, but the visibility changes
		// above still apply to the views.
		if(getActivity()!=null){
			/***********************************************************************************
						 *    clear the list and add fresh data to it
			 ***********************************************************************************/
			pressReleaselist.clear();
			// The whole stored set replaces the list rather than being appended, so the rows shown
			// always equal the database contents.
			pressReleaselist.addAll(dbhelper.getAllPressReleases());
			if(adapter==null){
				adapter=new PressReleaseAdapter(getActivity(), pressReleaselist,this);
				pressListview.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}

	/***********************************************************************************
	 *     on failed from the interface
	 ***********************************************************************************/	
	@Override
	public void onfailedFetchPress(int errcode) {
		pBar.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
				// The error toast appears only when nothing is shown; with cached rows a failure
				// is silent.
				if(pressReleaselist==null || pressReleaselist.size()==0)
			Toast.makeText(getActivity(), getString(R.string.problem),Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
	}

	/***********************************************************************************
	 * item click listener
	 *     
	 ***********************************************************************************/
	private AdapterView.OnItemClickListener itemClick=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int index,long id) {
			// The index maps straight into pressReleaselist because no header is added and the
			// footer comes after the last item and cannot be tapped.
			if(pressReleaselist!=null)
				((FragmentChangeActivity)getActivity()).switchToPressDescription(pressReleaselist.get(index).getDescription());
		}
	};



	/***********************************************************************************
	 * Broadcast receiver for the result of fetching press releases
	 *     
	 ***********************************************************************************/
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast can arrive after the fragment is detached, and getString and getActivity
			// need it attached.
			if(isAdded()){
				// A missing errCode defaults to -1 and takes the failure path.
				int errcode=intent.getIntExtra("errCode", -1);
				switch(errcode) {
				case 0:

					// A success with count 0 means no more items, so the adapter is told to stop
					// paging instead of reloading.
					int count=intent.getIntExtra("count", 0);
					if(count > 0)
						onSuccessFetchPress();
					else
						noMorePress();	
					break;
				default:
					onfailedFetchPress(errcode);
					break;
				}
			}
		}
	};

	/***********************************************************************************
	 *     method to fetch next pages of data
	 ***********************************************************************************/	

	public void fetchNextPage() {
		// Calls are ignored while a press service runs, so page requests never overlap.
		if(!pref.isPressServiceRunning()){
			// The next page starts after the rows already held; with 10 rows it asks for "10" to
			// "19".
			start=(pressReleaselist.size());
			if(helper.isNetworkAvailable()){	    
				footerView.setVisibility(View.VISIBLE);
				new PressReleaseAsynctask(getActivity()).execute(new String[]{start+"",(start+9)+""});
			}else{
				footerView.setVisibility(View.GONE);
				helper.showToast(getActivity().getString(R.string.internetError));
			}
		}
	}


	/***********************************************************************************
	 *     method to tell the adapter that there are no more items to load
	 ***********************************************************************************/	

	public void noMorePress() {
		// The adapter is created in onCreateView because pressReleaselist is never null, so this
		// needs the view to exist.
		footerView.setVisibility(View.GONE);
		adapter.setBoolean(false);
	}
}
