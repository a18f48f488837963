/*
 * Reads up to 20 statuses from one user's timeline through a Twitter client, turns each into a
 * tweet record and stores it in the local database, then sends a broadcast carrying the screen
 * name. isLeaderTweet decides which running flag in preferences is set before and cleared after,
 * and which broadcast action is sent. serviceType selects the window: 0 is the newest page, 1 is
 * statuses up to and including id, and 2 is statuses newer than id. Any other value falls back to
 * the newest page.
 */
package com.android.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.SharedPref.MyPreference;
import com.android.bean.TwitterBeanClass;
import com.android.database.DatabaseHelper;
import com.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TwitterAsynctask extends AsyncTask<String, String, String> {

	private Context context;
	private Twitter twitter;
	private String user;
	private DatabaseHelper dbhelper;
	private long id;
	private int statusesSize = 0;
	private int serviceType = -1;
	//whether this tweet is by leader or this is the fetch tweets call.
	private boolean isLeaderTweet;
	public TwitterAsynctask(Context context, Twitter twitter, String user,
			int serviceType, long id, boolean isLeaderTweet) {
		this.context = context;
		this.twitter = twitter;
		this.user = user;
		dbhelper = new DatabaseHelper(context);
		this.serviceType = serviceType;
		this.id = id;
		this.isLeaderTweet = isLeaderTweet;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		MyPreference pref = new MyPreference(context);
		if(isLeaderTweet)
		{
			pref.setIsLeaderTweetServiceRunning(true);
		}
		else
		{
			pref.setIsTweetServiceRunning(true);
			// Only the regular fetch records its start time; the leader fetch only sets its
			// running flag.
			pref.setTweetTime(System.currentTimeMillis());
		}
	}

	@Override
	protected String doInBackground(String... args) {
		try {
			ArrayList<TwitterBeanClass> mBeanData = new ArrayList<TwitterBeanClass>();
			// twitter object created already

			Paging paging = new Paging(1, 20);
			
			if (serviceType == 0) {
				paging = new Paging(1, 20);
				Logger.error("service type 0 paging set");
			}

			else if (serviceType == 1) {
				// The last argument is max_id, which is inclusive, so the list can begin with the
				// status that has this id; the loop below skips it by starting at index 1.
				paging = new Paging(1, 20,1, id);
				Logger.error("service type 1 paging set");
			}

			else if (serviceType == 2) {
				// The third argument is since_id, so only statuses newer than id are requested.
				paging = new Paging(1, 20, id);
				Logger.error("service type 2 paging set");
			}



			List<twitter4j.Status> statuses = twitter.getUserTimeline(user, paging);

			statusesSize = statuses.size();
			int start = 0;
			if(serviceType == 1)
			{
				start = 1;
			}
			for (int i = start; i < statusesSize; i++) {
				twitter4j.Status status = statuses.get(i);

				// Stops at the known status so that it, and everything after it, is not stored
				// again.
				if (serviceType == 2 && (status.getId() == id)) {
					break;
				}

				// Original tweets take the author's name and picture from the status; retweets
				// take the name from the text.
				if (!status.isRetweet()) {

					TwitterBeanClass obj = new TwitterBeanClass();

					obj.setDateCreated(status.getCreatedAt());
					obj.setTweetText(status.getText());
					obj.setUserId(status.getInReplyToUserId() + "");
					obj.setUserName(status.getUser().getName());
					obj.setProfilePic(status.getUser().getProfileImageURL());
					obj.setScreenName(user);
					obj.setId(status.getId());
					mBeanData.add(obj);
					// This insert has no try of its own, so a failure ends the whole loop through
					// the outer catch, while the retweet path below skips only the failing row.
					dbhelper.addTwitterData(obj);
				} 
				else {

					TwitterBeanClass obj = new TwitterBeanClass();
					obj.setDateCreated(status.getCreatedAt());
					obj.setTweetText(status.getText());
					obj.setUserId(status.getInReplyToUserId() + "");
					String res = status.getText();
					// The second space-separated word, minus a leading "@", becomes the user name,
					// so "RT @abc: hi" gives "abc:"; a one-word text throws and ends the loop
					// through the outer catch.
					String split[] = res.split(" ");
					String name = split[1];
					if (name.startsWith("@")) {
						name = name.substring(1);
						obj.setUserName(name);
						obj.setScreenName(user);
					}
					obj.setId(status.getId());
					// A retweet whose second word lacks "@" gets no user name, so it is neither
					// listed nor stored.
					if (obj.getUserName() != null
							&& obj.getUserName().length() > 0) {
						mBeanData.add(obj);
						try {
							dbhelper.addTwitterData(obj);
						} catch (Exception e) {

						}
					}
				}
			}

		} catch (TwitterException te) {
			te.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(isLeaderTweet)
		{
			MyPreference pref = new MyPreference(context);
			pref.setIsLeaderTweetServiceRunning(false);
		}
		else
		{
			MyPreference pref = new MyPreference(context);
			pref.setIsTweetServiceRunning(false);
		}
		// The broadcast is sent whether or not the fetch succeeded and carries no error code or
		// count.
		Intent intent = new Intent();
		intent.putExtra("screenName", user);
		if(isLeaderTweet)
		{
			intent.setAction("brTweetsLeader");
		}
		else
		{
			intent.setAction("brTweets");
		}

		context.sendBroadcast(intent);
	}

}
