/*
 * Hosts one content fragment in content_frame, with a left menu and a right tweets menu behind it.
 * mContent always holds the shown fragment, and MyPreference keeps the current and previous menu
 * ids. Those ids decide which header icons show, what the two icon clicks do and where back goes.
 * The switch methods replace the content and close the menu. Fragments added under fixed tags
 * ("leader", "join", "press", "modi", "EventDescFragment") are looked up again to route back
 * presses and clicks. onCreate must run first, because it sets pref, frag and menuFragment, which
 * every other method uses.
 */
package com.zenbetro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.android.SharedPref.MyPreference;
import com.android.bean.LeaderBean;
import com.android.fragments.AboutBjpFragment;
import com.android.fragments.EventDescFragment;
import com.android.fragments.EventMainFragment;
import com.android.fragments.HomeFragment;
import com.android.fragments.JoinNowFragment;
import com.android.fragments.JoinOurPartyFragment;
import com.android.fragments.LeadersFragment;
import com.android.fragments.LeadersPresidentsFragment;
import com.android.fragments.MenuFragment;
import com.android.fragments.MenuRightFragment;
import com.android.fragments.ModiDescriptionFragment;
import com.android.fragments.MoreAboutBJPFragment;
import com.android.fragments.PhotoGalleryFragmentFour;
import com.android.fragments.PhotoGalleryFragmentOne;
import com.android.fragments.PhotoGalleryFragmentThree;
import com.android.fragments.PhotoGalleryFragmentTwo;
import com.android.fragments.PhotogalleryZoomfragment;
import com.android.fragments.PressDescriptionFragment;
import com.android.fragments.PressReleaseFragment;
import com.android.fragments.TweetsFragment;
import com.android.fragments.VisionFragment;

import java.util.ArrayList;

public class FragmentChangeActivity extends BaseActivity implements OnClickListener {
	/**
	 * The fragment in content_frame. Back and click handling cast it by the current menu id in
	 * pref, so that id must match its type or the cast throws ClassCastException.
	 */
	private Fragment mContent;
	/**
	 * Right-hand secondary menu, used to show and page leader tweets.
	 */
	private MenuRightFragment frag;
	private MenuFragment menuFragment;
	/**
	 * Stores the current and previous menu ids across screens.
	 */
	private MyPreference pref;

	public FragmentChangeActivity() {
		super(R.string.bjp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = new MyPreference(FragmentChangeActivity.this);
		// Restores the content saved under "mContent" by onSaveInstanceState after the activity is
		// recreated.
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");

		if (mContent == null) {
			mContent = new HomeFragment();

				// Previous is set only while it is still -1, so an earlier value is kept; current
				// is always reset to home.
				if (pref.getPreviousFragment() == -1)
					pref.setPreviousFragment(R.id.menu_home);
				pref.setCurrentFragment(R.id.menu_home);

		}

		// The layout must be set before the findViewById calls for the header buttons below.
		setContentView(R.layout.content_frame);

		findViewById(R.id.menuButton).setOnClickListener(this);
		findViewById(R.id.settings_icon).setOnClickListener(this);
		findViewById(R.id.search_icon).setOnClickListener(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();

		// set the Behind View

		setBehindContentView(R.layout.menu_frame);
		// The right menu layout must exist before frag is placed into menu_frame_new.
		getSlidingMenu().setSecondaryMenu(R.layout.menu_frame_new);
		frag = new MenuRightFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame_new, frag).commit();

		menuFragment = new MenuFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, menuFragment).commit();
		// customize the SlidingMenu
		getSlidingMenu().setTouchModeAbove(2);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key onCreate reads, so the shown fragment survives recreation.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	public void switchContent(Fragment fragment, String tag) {

		FragmentManager fm = getSupportFragmentManager();
		// Pops up to four back-stack entries at once, so the tag lookups below see the state after
		// popping.
		fm.popBackStackImmediate();
		fm.popBackStackImmediate();
		fm.popBackStackImmediate();
		fm.popBackStackImmediate();

		// the requested content is already shown: only close the menu
		if (fm.findFragmentByTag("EventDescFragment") == mContent
				&& (tag.equals(getString(R.string.tag_event))
				|| tag.equals(R.string.tag_home))
				|| fm.findFragmentByTag("leader") == mContent
				&& tag.equals(getString(R.string.tag_leaders))
				|| fm.findFragmentByTag(tag) == mContent) {
			getSlidingMenu().showContent();
			return;
		}
		mContent = fragment;

		fm.beginTransaction().replace(R.id.content_frame, mContent, tag)
				.commit();
		ImageView imgv = (ImageView) findViewById(R.id.settings_icon);
		ImageView imgv1 = (ImageView) findViewById(R.id.search_icon);
		// Icons follow the current id in pref, which this method never changes, so the caller must
		// update it first. The vision and leader branches change images only, not visibility.
		if (pref.getCurrentFragment() == R.id.menu_vision) {

			imgv.setImageResource(R.drawable.download);
			imgv1.setImageResource(R.drawable.list);

		} else if (pref.getCurrentFragment() == R.id.menu_leader) {
			imgv.setImageResource(R.drawable.twitter);
			imgv1.setImageResource(R.drawable.share1);

		} else if (pref.getCurrentFragment() == R.id.menu_events) {
			// Only the settings image changes here; the search icon keeps its earlier image and
			// visibility.
			imgv.setImageResource(R.drawable.pin);

		} else {
			// Both icons are hidden here, and later only setIconsVisible, setSingleIconVisible or
			// setTweetsIconVisiblity make them visible again.
			imgv.setVisibility(View.GONE);
			imgv1.setVisibility(View.GONE);
		}

		getSlidingMenu().showContent();
	}

	public void switchToHome() {
		mContent = new HomeFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();
		getSlidingMenu().showContent();
		// Previous must copy current before current is overwritten, or the earlier screen id is
		// lost.
		pref.setPreviousFragment(pref.getCurrentFragment());
		pref.setCurrentFragment(R.id.menu_home);
		// Called after pref already names home as current.
		menuFragment.setSelectedmenu();
		setSingleIconVisible(true);
		// A non-zero id swaps the settings image and does not change visibility.
		setToggleIcon(R.drawable.more_active);
	}

	public void switchToEventDetailedDesc(ArrayList<String> eventList,
			boolean fromHome) {
		// The "EventDescFragment" tag is what onBackPressed and switchContent look up.
		mContent = EventDescFragment.newInstatnce(eventList, fromHome);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent, "EventDescFragment")
				.commit();
		getSlidingMenu().showContent();
		pref.setPreviousFragment(pref.getCurrentFragment());
		// Current becomes 1, which no menu id is compared against. onClick treats it as the event
		// detail state, where the settings icon calls switchToEvent.
		pref.setCurrentFragment(1);
		setIconsVisible(false);
	}

	public void switchToEvent() {
		mContent = new EventMainFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent, "EventMainFragment")
				.commit();
		getSlidingMenu().showContent();
		pref.setPreviousFragment(pref.getCurrentFragment());
		pref.setCurrentFragment(R.id.menu_events);
		setIconsVisible(false);

	}

	/**
	 * Tagged "press" so back under the press release id can return to the list. Leaves pref
	 * unchanged.
	 */
	public void switchToPressDescription(String description) {
		mContent = new PressDescriptionFragment();
		Bundle b = new Bundle();
		b.putString("data", description);
		mContent.setArguments(b);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent, "press").commit();
		getSlidingMenu().showContent();

	}

	/**
	 * Uses the same "leader" tag as switchToLeaderDesc, so back and share under the leader id
	 * reach it.
	 */
	public void switchToPresidents() {
		mContent = new LeadersPresidentsFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent, "leader").commit();
		getSlidingMenu().showContent();

	}

	/**
	 * The join type goes into the arguments under "type". The "join" tag is what onBackPressed
	 * searches.
	 */
	public void switchToJoinOptions(String type) {
		mContent = new JoinNowFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("type", type);
		mContent.setArguments(mBundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent, "join")
				.commit();
		getSlidingMenu().showContent();
		
		
		
	}

	public void switchToJoin() {
		mContent = new JoinOurPartyFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent, getString(R.string.tag_join))
				.commit();
		getSlidingMenu().showContent();

	}

	public void switchToLeaders() {
		mContent = new LeadersFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, mContent, getString(R.string.tag_leaders))
				.commit();
		getSlidingMenu().showContent();

	}

	public void switchToModiFragment() {
		mContent = new ModiDescriptionFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent, "modi").commit();
		getSlidingMenu().showContent();

	}

	/**
	 * Added with no tag and with "flag" false in its arguments.
	 */
	public void switchToPress() {
		mContent = new PressReleaseFragment();
		Bundle b = new Bundle();
		b.putBoolean("flag", false);
		mContent.setArguments(b);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent).commit();
		getSlidingMenu().showContent();

	}

	public void switchToLeaderDesc(LeaderBean leaderBean) {

		// Sets the twitter and share icons directly, whatever id pref holds.
		mContent = LeadersFragment.newInstatnce(leaderBean);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mContent, "leader").commit();
		getSlidingMenu().showContent();
		ImageView imgv = (ImageView) findViewById(R.id.settings_icon);
		ImageView imgv1 = (ImageView) findViewById(R.id.search_icon);
		imgv.setImageResource(R.drawable.twitter);
		imgv1.setImageResource(R.drawable.share1);

	}

	@Override
	public void onBackPressed() {

		// Event detail is checked first, and gallery two only when no event detail is found.
		Fragment tempFrag = getSupportFragmentManager().findFragmentByTag(
				"EventDescFragment");
		
		if(tempFrag==null)
			tempFrag = getSupportFragmentManager().findFragmentByTag(
					"PhotoGalleryFragmentTwo");
		
		

		if (tempFrag instanceof EventDescFragment) {
			((EventDescFragment) tempFrag).backPressed();
		} else if (tempFrag instanceof PhotoGalleryFragmentOne) {
			// Gallery screens fall back to the default back behaviour of the activity.
			super.onBackPressed();
		} else if (tempFrag instanceof PhotoGalleryFragmentTwo) {
			super.onBackPressed();
		} else if (tempFrag instanceof PhotoGalleryFragmentThree) {
			super.onBackPressed();
		} else if (tempFrag instanceof PhotoGalleryFragmentFour) {
			super.onBackPressed();
		} else if (tempFrag instanceof PhotogalleryZoomfragment) {
			super.onBackPressed();
		}

		else {

			// Under the leader id, a presidents fragment handles back itself. Otherwise mContent
			// must be a LeadersFragment.
			tempFrag = getSupportFragmentManager().findFragmentByTag("leader");
			if (pref.getCurrentFragment() == R.id.menu_leader) {
				if (tempFrag instanceof LeadersPresidentsFragment)
					((LeadersPresidentsFragment) tempFrag).backPressed();
				else
					((LeadersFragment) mContent).backPressed();
			} else if (tempFrag instanceof LeadersFragment) {

				((LeadersFragment) tempFrag).backPressed();
			} else if ((tempFrag = getSupportFragmentManager()
					.findFragmentByTag("join")) != null) {
				// Under the join id, a JoinNowFragment handles back itself. Otherwise mContent
				// must be a JoinOurPartyFragment.
				if (pref.getCurrentFragment() == R.id.menu_join) {
					if (tempFrag instanceof JoinNowFragment)
						((JoinNowFragment) tempFrag).backPressed();
					else
						((JoinOurPartyFragment) mContent).backPressed();
				}
				else if (tempFrag instanceof JoinOurPartyFragment) {

					((JoinOurPartyFragment) tempFrag).backPressed();
				}
				

			} else if (pref.getCurrentFragment() == R.id.menu_events) {
				((EventMainFragment) mContent).onbackPress();
			} else if (pref.getCurrentFragment() == R.id.menu_home) {
				// On home, a tagged Modi description returns to home; without one, back closes the
				// activity.
				tempFrag = getSupportFragmentManager().findFragmentByTag(
						"modi");
				if (tempFrag instanceof ModiDescriptionFragment) {
					switchToHome();
				} else
					finish();
			} else if (pref.getCurrentFragment() == R.id.menu_vision) {
				((VisionFragment) mContent).onBackPress();
			} else if (pref.getCurrentFragment() == R.id.menu_more) {
				((MoreAboutBJPFragment) mContent).onBackPressed();
			} else if (pref.getCurrentFragment() == R.id.menu_about) {
				((AboutBjpFragment) mContent).onBackPressed();
			}

			else if (pref.getCurrentFragment() == R.id.menu_press_release) {
				// The press description returns to the list only while it is the shown content;
				// otherwise back goes home.
				tempFrag = getSupportFragmentManager().findFragmentByTag(
						"press");
				if (tempFrag instanceof PressDescriptionFragment
						&& mContent == tempFrag) {
					switchToPress();
				} else {
					switchToHome();
				}
			} else {
				// Any other id, including 1, goes home.
				switchToHome();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The two header icons change meaning with the current id in pref.
		switch (id) {
		case R.id.menuButton:
			showMenu();
			break;
		case R.id.settings_icon:
			if (pref.getCurrentFragment() == R.id.menu_vision)
				((VisionFragment) mContent).downloadClick();
			else if (pref.getCurrentFragment() == R.id.menu_leader) {
				// Under the leader id, settings opens the right tweets menu.
				callShowSecMenu();
			} else if (pref.getCurrentFragment() == R.id.menu_home)
				((HomeFragment) mContent).showModiDescription();
			else if (pref.getCurrentFragment() == 1)
				switchToEvent();
			else {
				// Any other id opens tweets only when a LeadersFragment is tagged "leader" and the
				// settings icon is visible.
				Fragment tempFrag = getSupportFragmentManager()
						.findFragmentByTag("leader");
				if (tempFrag instanceof LeadersFragment && findViewById(R.id.settings_icon).getVisibility()==View.VISIBLE)
					callShowSecMenu();
			}
			break;
		case R.id.search_icon:
			// The search icon acts only for the vision and leader ids; for other ids a tap does
			// nothing.
			if (pref.getCurrentFragment() == R.id.menu_vision)
				
				((VisionFragment) mContent).listClick();
			else if (pref.getCurrentFragment() == R.id.menu_leader) {

				Fragment tempFrag1 = getSupportFragmentManager()
						.findFragmentByTag("leader");
				if (pref.getCurrentFragment() == R.id.menu_leader) {
					if (tempFrag1 instanceof LeadersPresidentsFragment)
						((LeadersPresidentsFragment) tempFrag1).share();
					else
						((LeadersFragment) mContent).share();
				} else if (tempFrag1 instanceof LeadersFragment) {

					((LeadersFragment) tempFrag1).share();
				}

			}
			break;

		}
	}
	
	public void callShowSecMenu() {
		// The menu is shown before the tweets fetch starts.
		showSecondaryMenu();
		frag.callFetchTweets();
	}
	
	/**
	 * GONE also removes the icons from the layout, so the title can widen.
	 */
	public void setIconsVisible(boolean visibility){
		if(visibility){
			findViewById(R.id.settings_icon).setVisibility(View.VISIBLE);
			findViewById(R.id.search_icon).setVisibility(View.VISIBLE);			
		}else{
			findViewById(R.id.settings_icon).setVisibility(View.GONE);
			findViewById(R.id.search_icon).setVisibility(View.GONE);			
		}
	}
	
	public void setSingleIconVisible(boolean visibility) {
		// Search is always hidden; only settings follows the flag.
		findViewById(R.id.search_icon).setVisibility(View.GONE);
		if (visibility)
			findViewById(R.id.settings_icon).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.settings_icon).setVisibility(View.GONE);
	}
	
	public void setTweetsIconVisiblity(boolean visibility) {
		if (visibility) {
			findViewById(R.id.settings_icon).setVisibility(View.VISIBLE);
		} else
			findViewById(R.id.settings_icon).setVisibility(View.INVISIBLE);

	}
	
	public void setToggleIcon(int resID) {
		// Zero means hide the icon instead of setting an image; a non-zero id never makes it
		// visible.
		if (resID != 0)
			((ImageView) findViewById(R.id.settings_icon))
					.setImageResource(resID);
		else
			findViewById(R.id.settings_icon).setVisibility(View.GONE);
	}
	
	/**
	 * Forwards to the tweets content, or to the right menu's leader tweets. The tweets content
	 * must be the shown one; otherwise nothing happens.
	 */
	public void callMoreTweets(boolean isTweetsFragment) {
		if (isTweetsFragment) {
			if (mContent instanceof TweetsFragment)
				((TweetsFragment) mContent).fetchMoreTweets();
		} else {
			frag.fetchMoreTweets();
		}

	}
	
}
