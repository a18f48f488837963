/*
 * Offers two membership options. Each tap asks the activity to open the join page with the type
 * string "online_membership" or "mobile_membership"; JoinNowFragment reads that string to choose
 * its page. Back returns to home.
 */
package com.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.zenbetro.FragmentChangeActivity;
import com.zenbetro.R;

public class JoinOurPartyFragment extends Fragment{

	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.join_our_party_fragment, null);
		view.findViewById(R.id.online_membership_tv).setOnClickListener(onLineMemberShipClick);
		view.findViewById(R.id.mobile_membership_tv).setOnClickListener(mobileMemberShipClick);
		return view;
	}
	
	private OnClickListener onLineMemberShipClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			((FragmentChangeActivity) getActivity()).switchToJoinOptions("online_membership");
		}
	};
	
	private OnClickListener mobileMemberShipClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			((FragmentChangeActivity) getActivity()).switchToJoinOptions("mobile_membership");
		}
	};
	
	public void backPressed() {
		((FragmentChangeActivity) getActivity()).switchToHome();
	}
	 
	
}
