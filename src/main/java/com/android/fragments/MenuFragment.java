/*
 * Builds the app's side menu, turning each item tap into a screen change handed to the host
 * FragmentChangeActivity, and keeps the tapped item highlighted. MyPreference holds the shared
 * state. Each tap first copies the current item id into the previous slot and then stores the new
 * id, and setSelectedmenu clears the old highlight and sets the new one from those two ids. The
 * Twitter row logs in or, after a confirmation dialog, logs out. Its label lives in the static
 * twitterText so changeTwitterText can update it from outside.
 */
package com.android.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.SharedPref.MyPreference;
import com.zenbetro.FragmentChangeActivity;
import com.zenbetro.R;
import com.twitter.TwitterLogin;

public class MenuFragment extends Fragment implements View.OnClickListener {

	private View view, twitterMenu;
	
	private MyPreference pref;
	
	/**
	 * Static so changeTwitterText can reach it without an instance; onCreateView is where it gets
	 * assigned.
	 */
	public static TextView twitterText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		pref = new MyPreference(getActivity());
		
		view = inflater.inflate(R.layout.menu_fragment, null);
		
		view.findViewById(R.id.menu_home).setOnClickListener(this);
		// Home starts highlighted; onResume then re-applies whatever selection is stored.
		view.findViewById(R.id.menu_home).setSelected(true);
		view.findViewById(R.id.menu_leader).setOnClickListener(this);
		view.findViewById(R.id.menu_videos).setOnClickListener(this);
		view.findViewById(R.id.menu_events).setOnClickListener(this);
		view.findViewById(R.id.menu_photo_gallery).setOnClickListener(this);
		view.findViewById(R.id.menu_speech).setOnClickListener(this);
		view.findViewById(R.id.menu_tweets).setOnClickListener(this);
		view.findViewById(R.id.menu_about).setOnClickListener(this);
		view.findViewById(R.id.menu_more).setOnClickListener(this);
		view.findViewById(R.id.menu_join).setOnClickListener(this);
		view.findViewById(R.id.menu_feedback).setOnClickListener(this);
		view.findViewById(R.id.menu_manifesto).setOnClickListener(this);
		view.findViewById(R.id.menu_vision).setOnClickListener(this);
		view.findViewById(R.id.menu_donation).setOnClickListener(this);

		view.findViewById(R.id.menu_press_release).setOnClickListener(this);
		
		twitterMenu = view.findViewById(R.id.twitter_login);
		twitterText = (TextView) twitterMenu.findViewById(R.id.twitter_menu_text);
		// The label matches the stored login state at the moment the view is built.
		if(pref.isUserLoginWithTwitter()){
			twitterText.setText(getString(R.string.twitter_logout));
		}else{
			twitterText.setText(getString(R.string.twitter_login));
		}
		twitterMenu.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);

	}
	
	@Override
	public void onClick(View v) {
		
		Fragment newContent = null;
		
		// The previous id must be saved before any case overwrites the current one, or
		// setSelectedmenu could not clear the old highlight; it is saved even for taps that match
		// no case.
		pref.setPreviousFragment(pref.getCurrentFragment());
		
		String tag = "";
		
		switch (v.getId()) {
		case R.id.menu_home:
			
			newContent = new HomeFragment();
			pref.setCurrentFragment(R.id.menu_home);
			
			tag = getString(R.string.tag_home);
			
			break;
			
		case R.id.menu_events:
			
			newContent = new EventMainFragment();
			pref.setCurrentFragment(R.id.menu_events);
 
			tag = getString(R.string.tag_event);
			
			break;
			
		case R.id.menu_press_release:
			
			newContent = new PressReleaseFragment();
			pref.setCurrentFragment(R.id.menu_press_release);
			
			tag = getString(R.string.tag_press);
			
			break;
			
		case R.id.menu_photo_gallery:
			
			newContent = new PhotoGalleryFragmentOne();
			pref.setCurrentFragment(R.id.menu_photo_gallery);
 
			tag = getString(R.string.tag_photo);
			
			break;
			
		case R.id.menu_videos:
			
			newContent = new VideosFragment();
			pref.setCurrentFragment(R.id.menu_videos);
 
			tag = getString(R.string.tag_video);
			
			break;
			
		case R.id.menu_speech:
			
			newContent = new SpeechesFragment();
			pref.setCurrentFragment(R.id.menu_speech);
 
			tag = getString(R.string.tag_speech);
			
			break;
			
		case R.id.menu_leader:
			
			newContent = new LeadersFragment();
			pref.setCurrentFragment(R.id.menu_leader);
 
			tag = getString(R.string.tag_leaders);
			
			break;
			
			
		case R.id.menu_tweets:
			
			newContent = new TweetsFragment();
			pref.setCurrentFragment(R.id.menu_tweets);
 
			tag = getString(R.string.tag_tweet);
			
			break;
			
		case R.id.menu_join:
			
			newContent = new JoinOurPartyFragment();
			pref.setCurrentFragment(R.id.menu_join);
 
			tag = getString(R.string.tag_join);
			
			break;
			
		case R.id.menu_donation:
			
			newContent = new DonationFragment();
			pref.setCurrentFragment(R.id.menu_donation);
 
			tag = getString(R.string.tag_donation);
			
			break;
			
		case R.id.menu_about:
			
			newContent = new AboutBjpFragment();
			pref.setCurrentFragment(R.id.menu_about);
			
			tag = getString(R.string.tag_about);
			
			break;
			
		case R.id.menu_more:
			
			newContent = new MoreAboutBJPFragment();
			pref.setCurrentFragment(R.id.menu_more);
			
			tag = getString(R.string.tag_more);
			
			break;
			
		case R.id.menu_manifesto:
			
			newContent = new ManifestoFragment();
			pref.setCurrentFragment(R.id.menu_manifesto);
			
			tag = getString(R.string.tag_manifesto);
			
			break;
			
		case R.id.menu_vision:
			
			newContent = new VisionFragment();
			pref.setCurrentFragment(R.id.menu_vision);
 
			tag = getString(R.string.tag_vision);
			
			break;
			
		case R.id.menu_feedback:
			
			String To = "mobile.feedback@party.example";
			String Subject = "Feedback";
			String Text = "";
			// Feedback opens an email chooser rather than a screen, so newContent stays null and
			// the new highlight only appears at the next onResume.
			sendEmail(To, Subject, Text);
			
			pref.setCurrentFragment(R.id.menu_feedback);
 
			tag = getString(R.string.tag_feedback);
			
			break;
			
		case R.id.twitter_login:
			
			pref.setCurrentFragment(R.id.twitter_login);
 
			tag = getString(R.string.tag_tlogin);
			
			// Called here because this case leaves newContent null, so the block at the end never
			// updates the highlight.
			setSelectedmenu();
			
			// A logged-in user gets a confirmation dialog; otherwise TwitterLogin starts the
			// login.
			if(pref.isUserLoginWithTwitter()){
				showLogoutDialog();
			}else{
				new TwitterLogin(getActivity()).doLogin();
			}
			
			break;

		default:
			
			break;
		}
		
		// Only the cases that built a fragment switch screens and update the highlight here.
		if (newContent != null) {
			switchFragment(newContent, tag);
			setSelectedmenu();
		}
		
	}
	
	public void setSelectedmenu(){
		// A stored id of 1 is not looked up in the view; the events item is cleared or highlighted
		// in its place, for both the previous and the current id.
		if (pref.getPreviousFragment() != 1) {
			view.findViewById(pref.getPreviousFragment()).setSelected(false);
		} else {
			view.findViewById(R.id.menu_events).setSelected(false);
		}
		if (pref.getCurrentFragment() != 1) {
			view.findViewById(pref.getCurrentFragment()).setSelected(true);
		} else {
			view.findViewById(R.id.menu_events).setSelected(true);
		}
	}

	// hands the chosen fragment over to the hosting activity
	private void switchFragment(Fragment fragment, String tag) {
		
		// Returns quietly when the fragment is detached or hosted by another activity type, so the
		// cast below cannot fail.
		if (getActivity() == null || !(getActivity() instanceof FragmentChangeActivity))
			return;

		FragmentChangeActivity fca = (FragmentChangeActivity) getActivity();
		fca.switchContent(fragment, tag);
	}
	
	private void sendEmail(String To, String subject, String message) {
		
		Intent emailIntent;
		
		emailIntent = new Intent(Intent.ACTION_SEND);
		
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{To});
		// CC is a one-element array holding an empty string.
		emailIntent.putExtra(Intent.EXTRA_CC, new String[]{""});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, message);
		
		// Any exception from starting the chooser ends in a short failure toast instead of a
		// crash.
		try {
			// the user can choose the e-mail client
			startActivity(Intent.createChooser(emailIntent, "Send Mail..."));
			
		} catch (Exception ex) {
			
			Toast.makeText(getActivity(), "Message sending failed", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the highlight from the stored ids each time the menu comes back to the
		// foreground.
		setSelectedmenu();
	}
	
	private void showLogoutDialog() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		
		// set title
		alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));

		// set dialog message
		alertDialogBuilder.setMessage(getResources().getString(R.string.logout_msg)).setCancelable(true)
		.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				// Logs out through MyPreference, handing it the menu's Twitter label view.
				pref.logoutTwitter(twitterText);
			}
		}).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}
	
	/**
	 * Needs twitterText to have been assigned by onCreateView first.
	 */
	public static void changeTwitterText(String text){
		twitterText.setText(text);
	}
	
}
