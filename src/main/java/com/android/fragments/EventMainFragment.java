/*
 * Lists events from the local database and refreshes them through a background task that announces
 * its result on the "brEvent" broadcast. On creation it shows cached rows at once. It starts a
 * fetch only when the preference says no event service is running, and shows the spinner only when
 * there is nothing cached to display. Each broadcast reloads the whole list from the database into
 * the same list object the adapter holds, so the adapter only needs notifying. A footer spinner
 * marks page loads that the adapter starts through fetchNextPage.
 */
package com.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.SharedPref.MyPreference;
import com.android.adapter.EventAdapter;
import com.android.asynctask.Event_list_AsyncTask;
import com.android.bean.EventBean;
import com.android.database.DatabaseHelper;
import com.android.helper.Helper;
import com.zenbetro.FragmentChangeActivity;
import com.zenbetro.R;

import java.util.ArrayList;

public class EventMainFragment extends Fragment {

	private View view, footerView;
	private ListView eventListView;
	private DatabaseHelper dbhelper;
	/**
	 * The adapter holds this list, so setListViewAdapter refills it in place and never replaces
	 * it.
	 */
	private ArrayList<EventBean> eventList = new ArrayList<EventBean>();
	private Helper help;
	private ProgressBar pBar;
	private EventAdapter adapter;
	private int start = 0;
	private MyPreference pref;
	/**
	 * Always true in the code here, so the footer is always attached and only its visibility
	 * changes.
	 */
	private boolean setfooter = true;
	/**
	 * One reused list of strings passed to the detail fragment; it is cleared before each tap
	 * fills it.
	 */
	private ArrayList<String> sendDataToEventDescFrag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.event_main_fragment, container, false);
		getActivity().registerReceiver(receiver, new IntentFilter("brEvent"));

		dbhelper = new DatabaseHelper(getActivity());
		eventList = (ArrayList<EventBean>) dbhelper.getAllEvents();
		eventListView = (ListView) view.findViewById(R.id.eventList);
		help = new Helper(getActivity());
		// The footer is added before setAdapter, since older ListView versions reject footers
		// added after an adapter is set. It is not an item, so a tap on it selects nothing.
		footerView = inflater.inflate(R.layout.footer_view, null, false);
		if (setfooter)
			eventListView.addFooterView(footerView, null, false);
		footerView.setVisibility(View.GONE);
		adapter = new EventAdapter(getActivity(), eventList, this);
		eventListView.setAdapter(adapter);
		pBar = (ProgressBar) view.findViewById(R.id.event_progress);
		pref = new MyPreference(getActivity());
		((FragmentChangeActivity) getActivity()).setIconsVisible(false);
		start = 0;
		// A running event service means a fetch is already under way, so the cache is shown and
		// the result waits for the broadcast.
		if (!pref.isEventServiceRunning()) {
			if (eventList == null || eventList.size() == 0)
			{

				if (help.isNetworkAvailable()) {
					pBar.setVisibility(View.VISIBLE);
					// The first fetch passes start + 9 and start, with start reset to 0 just
					// above.
					new Event_list_AsyncTask(getActivity()).execute("events", start + 9, start);
				} else {
					help.showToast(getActivity().getString(R.string.internetError));
				}
			} else {

				pBar.setVisibility(View.GONE);
				setListViewAdapter();
				// With cached rows shown, a refresh runs in the background and only when the
				// network is up.
				if (help.isNetworkAvailable()) // only fetch event for updation if only network is available and service is not running already
					new Event_list_AsyncTask(getActivity()).execute("events", start + 9, start);
			}
		} else {
			pBar.setVisibility(View.GONE);
			Log.e("size", dbhelper.getAllEvents().size() + "size");
			setListViewAdapter();
		}
		eventListView.setOnItemClickListener(itemClick);
		
		sendDataToEventDescFrag = new ArrayList<String>();
		return view;
	}

	private OnItemClickListener itemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			if(sendDataToEventDescFrag.size() > 0){
				sendDataToEventDescFrag.clear();
			}
			// The four entries follow the order that EventDescFragment reads: image, title, date,
			// venue.
			sendDataToEventDescFrag.add(eventList.get(position).getEventImage()); // event thumb image url
			sendDataToEventDescFrag.add(eventList.get(position).getEventTitle()); //title
			sendDataToEventDescFrag.add(eventList.get(position).getEventDate()); //time
			sendDataToEventDescFrag.add(eventList.get(position).getEventAdd()); //venue
			sendDataToEventDescFrag.add("list");
			((FragmentChangeActivity) getActivity()).switchToEventDetailedDesc(sendDataToEventDescFrag, false);
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The receiver goes with the view; a new view registers it again.
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * The isAdded check drops broadcasts that arrive while detached. A missing errCode defaults to
	 * -1 and counts as failure; a missing count defaults to 0 and counts as no more events.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (isAdded()) {
				int errCode = intent.getIntExtra("errCode", -1);
				if (errCode == 0) {
					int count = intent.getIntExtra("count", 0);
					if (count > 0)
						setListViewAdapter();
					else
						noMoreEvents();
				} else {
					// tell user something wrong happened
					onfailedFetchEvents();
				}
			}
		}
	};

	/**
	 * Hides both spinners; the toast appears only when the list is empty, so a failed page load on
	 * top of cached rows stays silent.
	 */
	private void onfailedFetchEvents() {
		pBar.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		if (eventList == null || eventList.size() == 0)
		{
			Toast.makeText(getActivity(), getString(R.string.problem), Toast.LENGTH_SHORT).show();
		}
	}

	public void onbackPress() {
		if (eventListView.getVisibility() == View.VISIBLE)
			((FragmentChangeActivity) getActivity()).switchToHome();
		else
			eventListView.setVisibility(View.VISIBLE);

	}

	/**
	 * Spinners are hidden before the attach check, so a late broadcast still stops them.
	 */
	private void setListViewAdapter() {
		pBar.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		if (getActivity() == null || !isAdded()) {
			return;
		}
		eventList.clear();
		eventList.addAll(dbhelper.getAllEvents());
		if (adapter == null) {
			adapter = new EventAdapter(getActivity(), eventList, this);
			eventListView.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
	}

	/**
	 * The next page starts at the current row count; with 10 rows loaded it passes 19 and 10.
	 * Nothing runs while the service flag is set.
	 */
	public void fetchNextPage() { // fetches the next page of events
		if (!pref.isEventServiceRunning()) {
			start = eventList.size();
			if (help.isNetworkAvailable()) {
				footerView.setVisibility(View.VISIBLE);
				new Event_list_AsyncTask(getActivity()).execute("events", start + 9, start);
			} else {
				footerView.setVisibility(View.GONE);
				help.showToast(getActivity().getString(R.string.internetError));
			}
		}
	}

	/**
	 * Hides the footer and tells the adapter, through setBoolean(false), that there are no more
	 * pages.
	 */
	public void noMoreEvents() {
		footerView.setVisibility(View.GONE);
		adapter.setBoolean(false);
	}

}
