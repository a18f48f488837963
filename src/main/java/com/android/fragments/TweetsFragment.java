/*
 * Shows the stored tweets of one fixed screen name and keeps them current through
 * TwitterAsynctask, using a twitter4j client built in onCreateView. onCreateView reads tweets from
 * the database and shows them. If no tweet service is running, it starts a task with the first
 * stored tweet's id when the saved tweet time allows, or starts a first fetch when nothing is
 * stored. Each "brTweets" broadcast naming that screen name reloads the list from the database
 * through onTweetsFetched. fetchMoreTweets starts a task with the last stored tweet's id.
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

public class TweetsFragment extends Fragment implements fetchedTweets {
    private View view;
    private Twitter twitter;
    private DatabaseHelper dbHelper;
    private ArrayList<TwitterBeanClass> tweetsList = null;
    private ListView listView;
    private TweetsAdapter adapter;
    private MyPreference pref;
    private ProgressBar progress;
    // the oldest tweet an older page was asked from; an empty page leaves it the oldest
    private long pagedFromId;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tweets_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.tweets_list);
        getActivity().registerReceiver(receiver, new IntentFilter("brTweets"));
        pref = new MyPreference(getActivity());

        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = li.inflate(R.layout.footer_view, null, false);

        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        // Sets the four OAuth credentials for the client; setDebugEnabled turns on twitter4j debug
        // logging.
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setDebugEnabled(true)
                .setOAuthConsumerKey("YOUR_CONSUMER_KEY")
                .setOAuthConsumerSecret("YOUR_CONSUMER_SECRET")
                .setOAuthAccessToken("YOUR_ACCESS_TOKEN")
                .setOAuthAccessTokenSecret("YOUR_ACCESS_TOKEN_SECRET");

        TwitterFactory tf = new TwitterFactory(cb.build());
        // Every TwitterAsynctask this fragment starts shares this one client.
        twitter = tf.getInstance();
        dbHelper = new DatabaseHelper(getActivity());

        // Order matters: onCreateView passes the first element's id, and fetchMoreTweets passes
        // the last element's id.
        tweetsList = (ArrayList<TwitterBeanClass>) dbHelper.getAllTweets("BJP4India");

        // The adapter is built before any fetch, so onTweetsFetched can always hand it a new list
        // through setList.
        adapter = new TweetsAdapter(getActivity(), tweetsList, true);
        listView.setAdapter(adapter);
        Helper helper = new Helper(getActivity());

        if (!pref.isTweetServiceRunning()) {
            if (tweetsList != null && tweetsList.size() != 0) {
                onTweetsFetched();
                // A refresh starts only when the tweet time stored in preferences passes Helper's
                // check and the network is available.
                if (Helper.isTimeValidForTwServiceHit(pref.getTweetTime())) {
                    if (helper.isNetworkAvailable()) {
                        new TwitterAsynctask(getActivity(), twitter, "BJP4India", 2, tweetsList.get(0).getId(), false).execute();
                    }
                }
            } else if (helper.isNetworkAvailable()) {
                view.findViewById(R.id.tweets_progress).setVisibility(View.VISIBLE);
                new TwitterAsynctask(getActivity(), twitter, "BJP4India", 0, 0L, false).execute();
            } else {
                helper.showToast(getActivity().getString(R.string.internetError));
            }
        } else {
            if (tweetsList != null && tweetsList.size() != 0) {
                onTweetsFetched();
            } else {
                view.findViewById(R.id.tweets_progress).setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public void onTweetsFetched() {
        // There are two progress views: tweets_progress covers the first load and progressBar
        // covers paging, so both are hidden here.
        view.findViewById(R.id.tweets_progress).setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        if (getActivity() != null) {
            // Unlike the list in the other fragments, tweetsList is replaced by a new object here,
            // so setList must pass it to the adapter before notifying.
            tweetsList = (ArrayList<TwitterBeanClass>) dbHelper.getAllTweets("BJP4India");
            adapter.setList(tweetsList);
            adapter.notifyDataSetChanged();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts for this screen name trigger a reload; the tweets themselves are
            // read from the database, not from the intent.
            String name = intent.getStringExtra("screenName");
            if (name.equalsIgnoreCase("BJP4India")) {
                onTweetsFetched();
            }
        }
    };

    public void fetchMoreTweets() {
        // The id of the last stored tweet is the paging point passed to the task.
        long oldestId = tweetsList.get(tweetsList.size() - 1).getId();
        // Loading stops at 200 stored tweets, once an older page brought nothing, and while a
        // tweet service runs.
        if (tweetsList.size() < 200 && !pref.isTweetServiceRunning() && oldestId != pagedFromId) {
            Helper helper = new Helper(getActivity());

            if (helper.isNetworkAvailable()) {
                progress.setVisibility(View.VISIBLE);
                // The id is recorded before the request is sent. If the page brings nothing new,
                // the last id stays equal to pagedFromId, and later calls stop.
                pagedFromId = oldestId;
                new TwitterAsynctask(getActivity(), twitter, "BJP4India", 1, oldestId, false).execute();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver goes with the view; a new view registers it again.
        getActivity().unregisterReceiver(receiver);
    }
}
