/*
 * Refreshes the home video feed. onPreExecute marks the YouTube service as running in
 * MyPreference. doInBackground GETs a fixed feed through NetworkConnection, parses it with Parser
 * and swaps the YouTubeVideoBean table for the result. onPostExecute clears the flag and
 * broadcasts "brVideoHome" with errCode only. There is no paging and no count, unlike
 * VideoAsyncTask.
 */
package com.android.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.SharedPref.MyPreference;
import com.android.bean.YouTubeVideoBean;
import com.android.database.DatabaseHelper;
import com.android.network.NetworkConnection;
import com.android.parser.Parser;
import com.android.utils.Logger;

import java.util.ArrayList;

/**
 * Fetches the first ten uploads of the home feed into the YouTubeVideoBean table and reports
 * through the "brVideoHome" broadcast.
 */
public class YouTubeAsyncTask extends AsyncTask<Void, Void, String> {

	/**
	 * start-index=1 and max-results=10 ask for one page of up to ten uploads; nothing here
	 * requests later pages.
	 */
	private static final String FEED_URL = "http://gdata.youtube.com/feeds/api/users/narendramodi/uploads?v=2&alt=jsonc&start-index=1&max-results=10";

	private Context context;
	// 0 on success, 111 for no answer or an answer that does not parse
	private int errcode;

	public YouTubeAsyncTask(Context con) {

		context = con;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		MyPreference pref = new MyPreference(context);
		pref.setIsYouTubeServiceRunning(true);
	}

	@Override
	protected String doInBackground(Void... params) {

		try {

			// The GET helper is static, so no NetworkConnection instance is made.
			String response = NetworkConnection.networkHitForGet(FEED_URL);

			if (response != null) {

				Logger.error("YouTube Response " + response);
				ArrayList<YouTubeVideoBean> videoList = new Parser()
						.getYouTubeVideos(response);
				// Any answer that parses counts as success, whatever its length.
				errcode = 0;
				// An empty feed keeps the stored videos; a feed with rows replaces them all.
				if (videoList.size() > 0) {
					DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
					// Clearing comes first because YouTubeVideoBean ids are generated on insert.
					// Inserting the same feed again without clearing would add duplicate rows.
					dbHelper.clearYouTubeVideoDatabase();
					for (YouTubeVideoBean bean : videoList) {
						// A row that fails to insert is skipped, and the rest are still stored.
						try {
							dbHelper.addYoutubeData(bean);
						} catch (Exception e) {

						}
					}
				}

			} else {
				errcode = 111;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// a parse failure is reported like no answer
			errcode = 111;
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		MyPreference pref = new MyPreference(context);
		pref.setIsYouTubeServiceRunning(false);

		Intent intent = new Intent();
		// Receivers get 0 or 111; the videos are read from the database, not from this intent.
		intent.putExtra("errCode", errcode);
		intent.setAction("brVideoHome");

		context.sendBroadcast(intent);

	}

}
