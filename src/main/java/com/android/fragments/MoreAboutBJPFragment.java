/*
 * Switches between three panels in one view: a main menu (more_layout1), a timeline list read from
 * the database (more_layout2), and a scrollable ideologue page (more_layout3). The two menu items
 * open the second or third panel, and isMoreMainPage records whether the menu is showing.
 * onBackPressed uses that flag to return from a sub-panel to the menu, or from the menu to the
 * activity's home screen.
 */
package com.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.adapter.TimelineAdapter;
import com.android.bean.TimelineBean;
import com.android.database.DatabaseHelper;
import com.zenbetro.FragmentChangeActivity;
import com.zenbetro.R;

import java.util.ArrayList;

public class MoreAboutBJPFragment extends Fragment {

	private View view;
	/**
	 * True only while the main panel is visible; a new fragment starts on the main panel.
	 */
	private boolean isMoreMainPage = true;
	/**
	 * Tracks whether the timeline list already has its header, so the header is added only once.
	 */
	private boolean isHeaderSet = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.more_fragment, null);
		// A new view's list has no header yet.
		isHeaderSet = false;
		view.findViewById(R.id.more_timeline_tv).setOnClickListener(
				onTimelineClick);
		view.findViewById(R.id.more_ideologue_tv).setOnClickListener(
				onIdeologueClick);
		return view;
	}

	private View.OnClickListener onTimelineClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			showTimeline();

		}
	};
	private View.OnClickListener onIdeologueClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			showIdeologue();

		}
	};

	private void showTimeline() {
		view.findViewById(R.id.more_layout1).setVisibility(View.GONE);
		view.findViewById(R.id.more_layout2).setVisibility(View.VISIBLE);
		view.findViewById(R.id.more_layout3).setVisibility(View.GONE);

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ListView listView = (ListView) view
				.findViewById(R.id.more_timeline_listview);
		// The header is added only once per view, because calling addHeaderView on every visit
		// would stack duplicate headers.
		if (!isHeaderSet) {
			View header = inflater.inflate(R.layout.timeline_header, null);
			listView.addHeaderView(header);
			isHeaderSet = true;
		}

		// The timeline is read again on every visit, and a new adapter is set each time.
		ArrayList<TimelineBean> timelineList = (ArrayList<TimelineBean>) DatabaseHelper
				.getInstance(getActivity()).getAllTimeline();
		TimelineAdapter adapter = new TimelineAdapter(getActivity(),
				timelineList);
		listView.setAdapter(adapter);

		isMoreMainPage = false;
	}

	private void showIdeologue() {
		view.findViewById(R.id.more_layout1).setVisibility(View.GONE);
		view.findViewById(R.id.more_layout3).setVisibility(View.VISIBLE);
		view.findViewById(R.id.more_layout2).setVisibility(View.GONE);
		// Resets the scroll so each opening starts at the top of the page.
		view.findViewById(R.id.more_layout3).scrollTo(0, 0);

		isMoreMainPage = false;

	}

	private void showMoreMainPage() {
		view.findViewById(R.id.more_layout3).setVisibility(View.GONE);
		view.findViewById(R.id.more_layout1).setVisibility(View.VISIBLE);
		view.findViewById(R.id.more_layout2).setVisibility(View.GONE);
		isMoreMainPage = true;
	}

	/**
	 * Needs the host activity to be a FragmentChangeActivity when the main panel is showing.
	 */
	public void onBackPressed() {
		if (isMoreMainPage) {

			((FragmentChangeActivity) getActivity()).switchToHome();

		} else {
			showMoreMainPage();
		}

	}
}
