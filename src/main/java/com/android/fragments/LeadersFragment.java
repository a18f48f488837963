/*
 * Shows a list of leaders read from the local database and, on demand, one leader's profile in the
 * same layout by swapping visibility between the ListView and the profile ScrollView. It starts in
 * one of two modes chosen by its arguments: with none it loads leaders through DatabaseHelper and
 * fills the list, and when built by newInstatnce it opens straight on the leader it was given. A
 * row click stores the leader in detailed_leader, which showLeaderProfile draws and share reads.
 * backPressed undoes these steps in reverse and asks the host activity to change screens once
 * nothing is left to close.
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

public class LeadersFragment extends Fragment{

	/**
	 * Stays null in profile mode; list mode fills it from the database before the list is shown.
	 */
	private ArrayList<LeaderBean> leaderlist = null;
	private ListView listview;
	private ScrollView leaderProfile;
	private View view;
	private ProgressBar pBar;
	/**
	 * The leader whose profile is shown, set from the arguments or by a row click; share also
	 * reads it.
	 */
	private LeaderBean detailed_leader;
	private MyPreference pref;
	/**
	 * True only when the arguments carry fromHome true, as newInstatnce sets; it picks the start
	 * mode and where back leads.
	 */
	private boolean fromHomeFlag=false;
	private DatabaseHelper dbhelper;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.leader_fragment, container, false);

		pBar = (ProgressBar)view.findViewById(R.id.leader_progress);
		
		pref = new MyPreference(getActivity());
		
		// Without arguments the fragment stays in list mode with no leader chosen yet.
		if(getArguments()!=null){
			//this is for from home
			detailed_leader = (LeaderBean) getArguments().getSerializable("leader");
			fromHomeFlag=getArguments().getBoolean("fromHome");
		}
		
		listview = (ListView) view.findViewById(R.id.leader_list);
		leaderProfile = (ScrollView) view.findViewById(R.id.leader_profile);
		
		view.findViewById(R.id.leader_arroe_layout).setOnClickListener(onclick);
		
		((ListView) view.findViewById(R.id.leader_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				
				// A position past the end of leaderlist is not a leader, so it switches the host
				// to the presidents screen instead of opening a profile.
				if(position < leaderlist.size()){
					detailed_leader = leaderlist.get(position);

					// Records the chosen leader's Twitter name in MyPreference before the profile
					// is drawn.
					pref.setCurrentLeaderTwName(leaderlist.get(position).getTwitterName());
					
					showLeaderProfile();
					
				}else{
					((FragmentChangeActivity)getActivity()).switchToPresidents();
				}
				
			}
		});
		
		// Profile mode fills the profile views directly and never touches the list or the
		// database.
		if(fromHomeFlag){
			leaderProfile.setVisibility(View.VISIBLE);
			((FragmentChangeActivity) getActivity()).setIconsVisible(true);
			listview.setVisibility(View.GONE);
			view.findViewById(R.id.root_leader_fragment).invalidate();

			pref.setCurrentLeaderTwName(detailed_leader.getTwitterName());
			
			((TextView) view.findViewById(R.id.leader_tv_name)).setText(detailed_leader.getName());
			((TextView) view.findViewById(R.id.leader_tv_desc)).setText(detailed_leader.getDesc());
			
			((RoundedImageView) view.findViewById(R.id.leader_image)).setImageResource(detailed_leader.getImageId());
			
		}else{
			
			dbhelper = new DatabaseHelper(getActivity());
			
			((FragmentChangeActivity) getActivity()).setIconsVisible(false);
			
			leaderlist = (ArrayList<LeaderBean>) dbhelper.getAllLeader();
			
			pBar.setVisibility(View.GONE);
			
			// Binds the leaders to the ListView through a LeaderAdapter and shows the timeline
			// line.
			onSuccessFetchLeader();	
			
		}

		return view;
	}
	
	private void onSuccessFetchLeader() {
		
		// Skipped once the fragment has no activity, since the adapter is built with the activity
		// as its context.
		if(getActivity() != null){
			
			pBar.setVisibility(View.GONE);
			
			leaderlist = (ArrayList<LeaderBean>) dbhelper.getAllLeader();
			LeaderAdapter adapter = new LeaderAdapter(getActivity(), leaderlist,LeadersFragment.this);
			listview.setAdapter(adapter);
			
			view.findViewById(R.id.timeline_line).setVisibility(View.VISIBLE);
		}
		
	}
	
	private void showLeaderProfile(){
		

		//show leader profile here
		listview.setVisibility(View.GONE);

		((FragmentChangeActivity) getActivity()).setIconsVisible(true);
		
		// The tweets icon is shown only for a leader whose Twitter name is non-null and non-empty;
		// an empty string hides it just as null does.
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
        // The shared text is the shareContent string and the leader's web link, each followed by a
        // newline; detailed_leader must already be set by a row click or by the arguments.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareContent) + "\n"+ detailed_leader.getWebLink()+"\n");
        startActivity(Intent.createChooser(shareIntent, "Share"));
	}
	
	public static LeadersFragment newInstatnce(LeaderBean bean){
		
		LeadersFragment leaderFragment = new LeadersFragment();
		
		Bundle args = new Bundle();
		
		args.putSerializable("leader", bean);
		// fromHome true makes onCreateView open straight on this leader and makes backPressed go
		// home.
		args.putBoolean("fromHome", true);
		
		leaderFragment.setArguments(args);
		
		return leaderFragment;
		
	}
	
	public void backPressed(){
		// In profile mode there is no list to return to, so back always goes home; in list mode
		// the first back closes an open profile and the next one goes home.
		if(fromHomeFlag){
			((FragmentChangeActivity) getActivity()).switchToHome();
		}else{
			if(leaderProfile.getVisibility() == View.VISIBLE){
				leaderProfile.setVisibility(View.GONE);
				((FragmentChangeActivity) getActivity()).setIconsVisible(false);
				listview.setVisibility(View.VISIBLE);
				view.findViewById(R.id.root_leader_fragment).invalidate();
			}else{
				((FragmentChangeActivity) getActivity()).switchToHome();
			}
		}
	}
	
	private View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.leader_arroe_layout:
				// Selecting the row after the last visible one moves the list on: with rows 0 to 4
				// on screen, index is 4 and row 5 is selected and brought into view.
				int index = listview.getLastVisiblePosition();
				listview.setSelection(index+1);
				
				break;

			default:
				break;
			}
			
		}
	};
}
