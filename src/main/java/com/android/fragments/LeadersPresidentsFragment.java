/*
 * Works like the leaders screen but lists the presidents, read from the database with
 * getAllLeaderPresidents, and always starts in list mode. The ListView and the profile ScrollView
 * share one layout and are swapped by visibility. A row click stores the leader in detailed_leader
 * and showLeaderProfile draws it. backPressed closes the profile, or, with the list already
 * showing, asks the host to switch back to the leaders screen. share reads the same
 * detailed_leader, so it depends on a row having been picked first.
 */
package com.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.SharedPref.MyPreference;
import com.android.adapter.LeaderAdapter;
import com.android.bean.LeaderBean;
import com.android.circularimageview.RoundedImageView;
import com.android.database.DatabaseHelper;
import com.zenbetro.FragmentChangeActivity;
import com.zenbetro.R;

import java.util.ArrayList;

public class LeadersPresidentsFragment extends Fragment{

	/**
	 * Filled in onCreateView before the adapter is set; row clicks index it by position.
	 */
	private ArrayList<LeaderBean> leaderlist = null;
	private ListView listview;
	private ScrollView leaderProfile;
	private View view;
	private ProgressBar pBar;
	private LeaderBean detailed_leader;
	private MyPreference pref;
	private DatabaseHelper dbhelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.leader_fragment, container, false);

		pBar = (ProgressBar)view.findViewById(R.id.leader_progress);
		
		pref = new MyPreference(getActivity());
		
		listview = (ListView) view.findViewById(R.id.leader_list);
		leaderProfile = (ScrollView) view.findViewById(R.id.leader_profile);
		
		view.findViewById(R.id.leader_arroe_layout).setOnClickListener(onclick);
		
		 ((ListView) view.findViewById(R.id.leader_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					
					// Each clicked position is looked up directly in leaderlist, the same list the
					// adapter was given.
					detailed_leader = leaderlist.get(position);
					
					// Stores the picked leader's Twitter name in MyPreference before the profile
					// is drawn.
					pref.setCurrentLeaderTwName(leaderlist.get(position).getTwitterName());
					
					showLeaderProfile();	
			}
		});
		
		dbhelper = new DatabaseHelper(getActivity());
		
		((FragmentChangeActivity) getActivity()).setIconsVisible(false);
		leaderlist = (ArrayList<LeaderBean>) dbhelper.getAllLeaderPresidents();
		
		pBar.setVisibility(View.GONE);
		
		// Binds the presidents list to the ListView through a LeaderAdapter and shows the timeline
		// line.
		onSuccessFetchLeader();	
		
		return view;
	}
	
	public void onSuccessFetchLeader(){
		
		// Does nothing once the fragment has lost its activity, which the adapter needs as its
		// context.
		if(getActivity() != null){
			
			pBar.setVisibility(View.GONE);
			
			leaderlist = (ArrayList<LeaderBean>) dbhelper.getAllLeaderPresidents();
			LeaderAdapter adapter = new LeaderAdapter(getActivity(), leaderlist,LeadersPresidentsFragment.this);
			listview.setAdapter(adapter);
			
			view.findViewById(R.id.timeline_line).setVisibility(View.VISIBLE);
		}
		
	}
	
	private void showLeaderProfile(){

		//show leader profile here
		listview.setVisibility(View.GONE);
		((FragmentChangeActivity) getActivity()).setIconsVisible(true);
		
		// The tweets icon shows only when the Twitter name is non-null and non-empty; an empty
		// name hides it like null.
		if (detailed_leader.getTwitterName() != null
				&& detailed_leader.getTwitterName().length() > 0) {
			((FragmentChangeActivity) getActivity()).setTweetsIconVisiblity(true);
		}else{
			((FragmentChangeActivity) getActivity()).setTweetsIconVisiblity(false);
		}

		leaderProfile.setVisibility(View.VISIBLE);
		
		view.findViewById(R.id.root_leader_fragment).invalidate();
		
		((TextView) view.findViewById(R.id.leader_tv_name)).setText(detailed_leader.getName());
		
		((TextView) view.findViewById(R.id.leader_tv_desc)).setText(detailed_leader.getDesc());
		
		((RoundedImageView) view.findViewById(R.id.leader_image)).setImageResource(detailed_leader.getImageId());
		
	}
	
	public void share(){
		
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The text is the shareContent string plus the leader's web link, each ending in a
        // newline; detailed_leader must have been set by a row click.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareContent) + "\n"+ detailed_leader.getWebLink()+"\n");
        startActivity(Intent.createChooser(shareIntent, "Share"));
	}
	
	public static LeadersPresidentsFragment newInstatnce(LeaderBean bean){
		
		LeadersPresidentsFragment leaderFragment = new LeadersPresidentsFragment();
		
		Bundle args = new Bundle();
		
		args.putSerializable("leader", bean);
		args.putBoolean("fromHome", true);
		
		leaderFragment.setArguments(args);
		
		return leaderFragment;
		
	}
	
	public void backPressed(){
		// With a profile open, back returns to the list and hides the icons; with the list showing
		// it goes to the leaders screen rather than home.
		if(leaderProfile.getVisibility() == View.VISIBLE){
			leaderProfile.setVisibility(View.GONE);
			((FragmentChangeActivity) getActivity()).setIconsVisible(false);
			listview.setVisibility(View.VISIBLE);
			view.findViewById(R.id.root_leader_fragment).invalidate();
		}else{
			((FragmentChangeActivity) getActivity()).switchToLeaders();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	private View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.leader_arroe_layout:
				// Scrolls on to the row after the last visible one: with rows 0 to 6 on screen,
				// index is 6 and row 7 is selected.
				int index = listview.getLastVisiblePosition();
				listview.setSelection(index+1);
				
				break;

			default:
				break;
			}
			
		}
	};
}
