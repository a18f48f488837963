/*
 * Fetches one page of portal videos and stores them. onPreExecute sets the video-running flag in
 * MyPreference. doInBackground sends item_type, item_start and item_end through NetworkConnection,
 * reads the status with Parser and, on 200, writes the parsed VideoBeans through DatabaseHelper.
 * onPostExecute clears the flag and broadcasts "brVideo" with errCode and, on success, the page
 * size. The videos themselves go only to the database; the broadcast carries codes and a count.
 */
package com.android.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.SharedPref.MyPreference;
import com.android.bean.VideoBean;
import com.android.database.DatabaseHelper;
import com.android.interfaces.fetchedYouTubes;
import com.android.network.NetworkConnection;
import com.android.parser.Parser;
import com.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Executed with item_type, item_start and item_end as parameters. The result reaches the
 * fragment through the "brVideo" broadcast, not through the fetchedYouTubes argument.
 */
public class VideoAsyncTask extends AsyncTask<String, Void, String> {

	private Context context;
	/**
	 * The parsed page. It is set only when the code is 200, and only then does onPostExecute read
	 * its size.
	 */
	private ArrayList<VideoBean> videoList;
	/**
	 * Written in doInBackground and read in onPostExecute. It is 200 on success, 111 for no
	 * response or any exception, and otherwise the parser's code.
	 */
	private int errcode;

	public VideoAsyncTask(Context con, fetchedYouTubes listener) {

		context = con;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		MyPreference pref = new MyPreference(context);
		// Set before the background work starts and cleared in onPostExecute, so it marks the
		// whole fetch.
		pref.setIsVideoServiceRunning(true);
	}

	@Override
	protected String doInBackground(String... params) {

		String URl = "http://api.portal.example/apicall.php";
		String response = null;

		List<NameValuePair> list = new ArrayList<NameValuePair>();

		// The parameters are read before the try, so fewer than three throw out of doInBackground
		// rather than becoming 111.
		list.add(new BasicNameValuePair("item_type", params[0]));
		list.add(new BasicNameValuePair("item_start", params[1]));
		list.add(new BasicNameValuePair("item_end", params[2]));

		try {

			NetworkConnection con = new NetworkConnection();

			response = con.networkHit(list, URl);

			if (response != null) {

				Logger.error("Video Response " + response);
				Parser parser = new Parser();
				// The database is touched only for 200; any other code leaves the stored videos as
				// they are.
				errcode = parser.getErrorCode(response);

				if (errcode == 200) {

					videoList = parser.getVideoObjects(response);
					DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
					// A start of 0 clears the stored videos first, so the first page replaces
					// them; later pages are appended.
					if (Integer.parseInt(params[1]) == 0) {
						// Clear the database
						dbHelper.clearVideosDatabase();
					}
					for (VideoBean bean : videoList) {
						// Insert failures are ignored per item, so one bad row does not stop the
						// rest.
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
			// Any exception is reported as 111, the same as an empty response.
			errcode = 111;
		}

		// Returns nothing: the outcome is carried to onPostExecute by errcode and videoList.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		MyPreference pref = new MyPreference(context);
		pref.setIsVideoServiceRunning(false);

		Intent intent = new Intent();

		// Server 200 is sent as errCode 0. Worked example: a page of 10 videos broadcasts errCode
		// 0 and count 10. A failure broadcasts only its code, for example 111.
		if (errcode == 200) {
			intent.putExtra("errCode", 0);
			intent.putExtra("count", videoList.size());

		} else {
			intent.putExtra("errCode", errcode);
		}

		intent.setAction("brVideo");

		context.sendBroadcast(intent);

	}

}
