/*
 * Shows one event's detail page: a thumbnail, title, date and venue taken from a string list in
 * the fragment arguments. Tapping the thumbnail swaps the details for a large image loaded from
 * the same URL. backPressed first undoes that swap, then leaves to either the home screen or the
 * event list, depending on the fromHome argument set by newInstatnce.
 */
package com.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.imageloader.ImageLoader;
import com.zenbetro.FragmentChangeActivity;
import com.zenbetro.R;

import java.util.ArrayList;

/**
 * Builds the detail page from a string list whose first four entries are image URL, title, date
 * and venue.
 */
public class EventDescFragment extends Fragment {
	private ImageView eventDescThumb, eventDescImage;
	private RelativeLayout eventDetails;
	private View view; 
	private ImageLoader imageloader;
	private boolean fromHome = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.event_detailed_desc, container, false);
		eventDetails = (RelativeLayout) view.findViewById(R.id.eventDescDetails);
		eventDescThumb = (ImageView) view.findViewById(R.id.eventDescThumb);
		eventDescImage = (ImageView) view.findViewById(R.id.eventDescImage);
		imageloader = new ImageLoader(getActivity());
		// Without arguments nothing is filled in, but the thumbnail click is still wired.
		if (getArguments() != null) {
			ArrayList<String> dataReceived = getArguments().getStringArrayList("sendDataToEventDescFrag");
			
			imageloader.DisplayImage(dataReceived.get(0), eventDescThumb, R.drawable.defaultpic); //image url
			// The same URL feeds both views; only the placeholder shown while loading differs.
			imageloader.DisplayImage(dataReceived.get(0), eventDescImage, R.drawable.defaultpicbig); //image url
			
			((TextView)view.findViewById(R.id.eventDescTitle)).setText(dataReceived.get(1));//title 
			((TextView)view.findViewById(R.id.eventDescDateData)).setText(dataReceived.get(2));// time
			((TextView)view.findViewById(R.id.eventDescVenueData)).setText(dataReceived.get(3));//venue
			((FragmentChangeActivity) getActivity()).setIconsVisible(false);
			
			// When opened from home, the event section heading is hidden.
			fromHome = getArguments().getBoolean("fromHome");
			if(fromHome)
				view.findViewById(R.id.eventHeading).setVisibility(View.GONE);
		}
		eventDescThumb.setOnClickListener(clickListen);
		return view;
	}

	/**
	 * Packs the event strings and the origin flag under the keys onCreateView reads back.
	 */
	public static EventDescFragment newInstatnce(ArrayList<String> eventList, boolean fromHome) {
		EventDescFragment f = new EventDescFragment();
		Bundle b = new Bundle();
		b.putStringArrayList("sendDataToEventDescFrag", eventList);
		b.putBoolean("fromHome", fromHome);
		f.setArguments(b);
		return f;
	}
	
	private OnClickListener clickListen = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.eventDescThumb:
				eventDetails.setVisibility(View.GONE);
				eventDescImage.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * If the large image is on screen, this restores the details. If the thumbnail is visible, it
	 * leaves to the screen named by fromHome. Visibility decides the case, so when neither view is
	 * shown nothing happens.
	 */
	public void backPressed() {
		if(eventDescImage.isShown()){
			eventDetails.setVisibility(View.VISIBLE);
			eventDescImage.setVisibility(View.GONE);
		}else if(eventDescThumb.isShown()){
			if(fromHome)
				((FragmentChangeActivity) getActivity()).switchToHome();
			else
				((FragmentChangeActivity) getActivity()).switchToEvent();
		}
	}
}
