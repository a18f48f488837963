/*
 * Shows tweets as rows with a user name, text, relative date, circular profile picture and a
 * retweet button, and binding the last row triggers loading of more tweets. The isTweetsFragment
 * flag, fixed at construction, picks black or white text and is passed on to callMoreTweets. The
 * retweet button opens a yes/no dialog; on yes, the stored Twitter login flag in MyPreference
 * decides between running RetweetAsynctask with the tweet id and starting TwitterLogin with that
 * same id.
 */
package com.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.SharedPref.MyPreference;
import com.android.asynctask.RetweetAsynctask;
import com.android.bean.TwitterBeanClass;
import com.android.helper.Helper;
import com.android.imageloader.ImageLoaderCircular;
import com.zenbetro.FragmentChangeActivity;
import com.zenbetro.R;
import com.twitter.TwitterLogin;

import java.util.ArrayList;

/**
 * Tweet list adapter. The Context must be a FragmentChangeActivity, because binding the last row
 * casts it to call callMoreTweets. That call runs on every bind of the last row; the fragments
 * ask for the tweets older than a given one only once.
 */
public class TweetsAdapter extends BaseAdapter {
	private ArrayList<TwitterBeanClass> list;
	private LayoutInflater inflater;
	/**
	 * Shared across calls and reassigned at the top of every getView before any use.
	 */
	private ViewHolder holder;
	private Context context;
	private ImageLoaderCircular myImageLoader;
	private boolean isTweetsFragment;

	public TweetsAdapter(Context context, ArrayList<TwitterBeanClass> list,
			boolean isTweetsFragment) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myImageLoader = new ImageLoaderCircular(context, 2);
		this.isTweetsFragment = isTweetsFragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, so an item's id changes whenever rows before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parentView) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.inflate_tweets_list, null);
			holder.username = (TextView) convertView
					.findViewById(R.id.tv_tweet_username);
			holder.tweet = (TextView) convertView
					.findViewById(R.id.tv_tweet_tweetText);
			holder.profilePic = (ImageView) convertView
					.findViewById(R.id.iv_tweet_pic);
			holder.date = (TextView) convertView
					.findViewById(R.id.tv_tweet_date);
			holder.retweetBtn = (Button) convertView
					.findViewById(R.id.btn_tweet_retweet);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// ----------Call the Method callMoreTweets To Fetch More
		// Tweets------------------//
		if (position == list.size() - 1) {
			((FragmentChangeActivity) context)
					.callMoreTweets(isTweetsFragment);
		}

		// Black text for the tweets fragment, white otherwise; both name and tweet colors are set
		// on every bind.
		if (isTweetsFragment) {
			holder.username.setTextColor(Color.BLACK);
			holder.tweet.setTextColor(Color.BLACK);
		} else {
			holder.username.setTextColor(Color.WHITE);
			holder.tweet.setTextColor(Color.WHITE);
		}

		holder.username.setText(list.get(position).getUserName());
		holder.tweet.setText(list.get(position).getTweetText());
		holder.date
				.setText(Helper.dateDiff(list.get(position).getDateCreated()));

		// Failures while loading the picture are only printed, so the rest of the row is still
		// bound and returned.
		try {
			myImageLoader.DisplayCirculerImage(list.get(position)
					.getProfilePic(), holder.profilePic);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The listener is replaced on each bind, so a recycled button acts on the tweet at its
		// current position.
		holder.retweetBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showRetweetDialog(position);
			}
		});

		return convertView;
	}

	public void setList(ArrayList<TwitterBeanClass> list) {
		// Only replaces the reference; no change notification is sent, and open dialogs read from
		// whichever list is held when clicked.
		this.list = list;
	}

	/**
	 * pos is looked up in the list field only when yes is pressed, so if setList replaced the list
	 * meanwhile the id comes from the new list at that index.
	 */
	private void showRetweetDialog(final int pos) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		// ----------------set AlertDialog Title-----------------------//
		alertDialogBuilder.setTitle(context.getResources().getString(
				R.string.app_name));

		// ----------------set dialog message-----------------------//
		alertDialogBuilder
				.setMessage(
						context.getResources().getString(R.string.retweet_msg))
				.setCancelable(true)
				.setPositiveButton(context.getResources().getString(R.string.yes), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								MyPreference myPreference = new MyPreference(context);

								// The login flag defaults to false, so with nothing stored the
								// TwitterLogin branch runs; both branches pass the tweet id as a
								// decimal string from Long.toString.
								if (myPreference.isUserLoginWithTwitter()) {
									new RetweetAsynctask(context)
											.execute(Long.toString(list.get(
													pos).getId()));
								} else {
									new TwitterLogin(
											context, 
											Long.toString(list.get(pos).getId()))
											.doLogin();
								}
							}
						})
				.setNegativeButton(context.getResources().getString(R.string.no), 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	static class ViewHolder {
		TextView username, tweet, date;
		ImageView profilePic;
		Button retweetBtn;
	}
}
