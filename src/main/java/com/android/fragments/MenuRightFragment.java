/*
 * Shows the tweets of the current leader, whose screen name comes from MyPreference, in a list
 * filled from the local tweet table in DatabaseHelper. Fetching goes through TwitterAsynctask in
 * three modes: 0 for an initial fetch when nothing is stored, 2 for tweets newer than the first
 * stored one, and 1 for an older page. The list is redrawn by onTweetsFetched whenever a
 * "brTweetsLeader" broadcast names the same leader. onCreateView must run before callFetchTweets,
 * because it sets up pref, listView and the receiver. callFetchTweets must run before
 * fetchMoreTweets, because it sets name, twitter and tweetsList.
 */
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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.SharedPref.MyPreference;
import com.android.adapter.TweetsAdapter;
import com.android.asynctask.TwitterAsynctask;
import com.android.bean.TwitterBeanClass;
import com.android.database.DatabaseHelper;
import com.android.helper.Helper;
import com.android.interfaces.fetchedTweets;
import com.zenbetro.R;

import java.util.ArrayList;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

public class MenuRightFragment extends Fragment implements fetchedTweets {

	private Twitter twitter;
	private ListView listView;

	private ArrayList<TwitterBeanClass> tweetsList = null;
	private View view;
	private MyPreference pref;
	private String name;
	private DatabaseHelper dbHelper;
	private ProgressBar progress;
	// the oldest tweet an older page was asked from; an empty page leaves it the oldest
	private long pagedFromId;
	/**
	 * Reacts only to broadcasts whose screenName matches the shown leader, ignoring case, so a
	 * result for another leader does not redraw this list.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String screenName = intent.getStringExtra("screenName");
			if (screenName.equalsIgnoreCase(name)) {
				onTweetsFetched();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates with a null root, so the container's layout params are not applied to this
		// view.
		view = inflater.inflate(R.layout.tweets_fragment, null);
		listView = (ListView) view.findViewById(R.id.tweets_list);
		listView.setBackgroundResource(R.drawable.menu_bg);
		view.findViewById(R.id.root_tweets).setBackgroundResource(
				R.drawable.menu_bg);
		// Registered once per created view and unregistered in onDestroyView, so each register has
		// a matching unregister.
		getActivity().registerReceiver(receiver,
				new IntentFilter("brTweetsLeader"));
		pref = new MyPreference(getActivity());

		LayoutInflater inflaternew = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflaternew.inflate(R.layout.footer_view, null, false);
		// The footer is added here, before onTweetsFetched sets an adapter on the list.
		listView.addFooterView(footerView);
		progress = (ProgressBar) view.findViewById(R.id.progressBar);
		dbHelper = new DatabaseHelper(getActivity());

		return view;

	}

	public void callFetchTweets() {
		name = pref.getCurrentLeaderTwName();
		// each opening may page again, e.g. after a failed page
		pagedFromId = 0;
		// The list stays hidden until onTweetsFetched shows it, so with no stored leader name it
		// is never shown.
		listView.setVisibility(View.GONE);
		if (name == null || name.length() == 0)
			return;
		fetchtweets(name);
	}

	private void fetchtweets(String name) {
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setDebugEnabled(true)
				.setOAuthConsumerKey("YOUR_CONSUMER_KEY")
				.setOAuthConsumerSecret(
						"YOUR_CONSUMER_SECRET")
				.setOAuthAccessToken(
						"YOUR_ACCESS_TOKEN")
				.setOAuthAccessTokenSecret(
						"YOUR_ACCESS_TOKEN_SECRET");

		TwitterFactory tf = new TwitterFactory(cb.build());
		twitter = tf.getInstance();
		dbHelper = new DatabaseHelper(getActivity());
		// Stored tweets are read first, so the network is used only for an empty cache or to top
		// it up.
		tweetsList = (ArrayList<TwitterBeanClass>) dbHelper.getAllTweets(name);

		Helper helper = new Helper(getActivity());

		// An empty cache shows the spinner and starts the initial fetch, or only shows a toast
		// when offline.
		if (tweetsList == null || tweetsList.size() == 0) {
			if (helper.isNetworkAvailable()) {
				view.findViewById(R.id.tweets_progress)
						.setVisibility(View.VISIBLE);
				// mode 0: initial fetch
				new TwitterAsynctask(getActivity(), twitter, name,
						0, 0, true).execute();
			} else {
				helper.showToast(getActivity().getString(R.string.internetError));
			}

		} else {
			// Shows the cached tweets at once, then asks for newer ones in the background when a
			// network is available.
			onTweetsFetched();
			if (helper.isNetworkAvailable()) {
				// mode 2: fetch tweets newer than the latest stored one
				new TwitterAsynctask(getActivity(), twitter, name,
						2, tweetsList.get(0).getId(),
						true).execute();

			}
		}

	}

	@Override
	public void onTweetsFetched() {

		view.findViewById(R.id.tweets_progress).setVisibility(View.GONE);
		progress.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// Reloads from the database rather than taking the task's result, so the list shows
		// whatever the task stored.
		tweetsList = (ArrayList<TwitterBeanClass>) dbHelper
				.getAllTweets(name);
		// A new adapter is built on each reload instead of updating the old one.
		TweetsAdapter adapter = new TweetsAdapter(getActivity(), tweetsList,
				false);
		listView.setAdapter(adapter);

	}

	/**
	 * Paging stops once 200 tweets are stored, once an older page brought nothing, or while the
	 * leader tweet service is running. The list must be non-empty and fetchtweets must have run
	 * first, because the last element's id and the twitter instance are used here.
	 */
	public void fetchMoreTweets() {

		long oldestId = tweetsList.get(tweetsList.size() - 1).getId();
		if (tweetsList.size() < 200 && !pref.isLeaderTweetServiceRunning() && oldestId != pagedFromId) {

			if (new Helper(getActivity()).isNetworkAvailable()) {

				progress.setVisibility(View.VISIBLE);
				// Set before the task starts, so a second call made before the reload sees the
				// same oldest id and does not start a duplicate page. For example, with 50 tweets
				// ending at id 1000, the first call pages from 1000, and while the list still ends
				// at 1000 later calls stop.
				pagedFromId = oldestId;
				// mode 1: fetch tweets older than the last stored one
				new TwitterAsynctask(getActivity(), twitter, name,
						1, oldestId, true).execute();
			}
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Matches the registerReceiver call in onCreateView.
		getActivity().unregisterReceiver(receiver);
	}

}
