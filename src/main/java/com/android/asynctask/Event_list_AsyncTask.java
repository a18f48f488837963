/*
 * Fetches one page of events from the portal API on a background thread, stores them in the local
 * database and reports the outcome with a "brEvent" broadcast. The constructor marks the event
 * service as running in preferences and onPostExecute clears that mark, so the flag spans from
 * construction to completion. A request whose start is "0" first empties the event table, so a
 * first-page load replaces earlier data while later pages append to it. Each instance wraps a
 * single AsyncTask.
 */
package com.android.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.SharedPref.MyPreference;
import com.android.bean.EventBean;
import com.android.database.DatabaseHelper;
import com.android.network.NetworkConnection;
import com.android.parser.Parser;
import com.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class Event_list_AsyncTask {

	private Context context;
	/**
	 * Shared between the background and UI steps: it holds the server's code when a response
	 * arrives, and 111 when there is no response or any exception.
	 */
	private int errorCode;
	private ArrayList<EventBean> eventbeanList = new ArrayList<EventBean>();
	private MyPreference pref;

	public Event_list_AsyncTask(Context con) {
		context = con;
		pref = new MyPreference(context);

		pref.setIsEventServiceRunning(true);

	}

	// the third argument is sent as item_start, the second as item_end
	public void execute(String type, int end, int start) {
		// The wrapped AsyncTask can run only once, so a second call on the same instance throws
		// IllegalStateException.
		mTask.execute(type, start + "", end + "");
	}

	private AsyncTask<String, Void, String> mTask = new AsyncTask<String, Void, String>() {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(final String... params) {

			String URl = "http://api.portal.example/apicall.php";
			String response = null;

			List<NameValuePair> list = new ArrayList<NameValuePair>();

			// Each parameter is an anonymous NameValuePair that reads the task's arguments by
			// position: params[0] is the type, params[1] the start, params[2] the end.
			list.add(new NameValuePair() {

				@Override
				public String getValue() {
					return params[0];
				}

				@Override
				public String getName() {
					return "item_type";
				}
			});

			list.add(new NameValuePair() {

				@Override
				public String getValue() {
					return params[1];
				}

				@Override
				public String getName() {
					return "item_start";
				}
			});

			list.add(new NameValuePair() {

				@Override
				public String getValue() {
					return params[2];
				}

				@Override
				public String getName() {
					return "item_end";
				}
			});

			try {

				NetworkConnection con = new NetworkConnection();

				response = con.networkHit(list, URl);

				if (response != null) {

					Logger.error("events Response " + response);
					Parser parser = new Parser();
					errorCode = parser.getErrorCode(response);

					if (errorCode == 200) {

						eventbeanList = parser.getEventObjects(response);
						DatabaseHelper dbHelper = DatabaseHelper
								.getInstance(context);
						// Compares text, not numbers, so only the exact string "0" clears the
						// table.
						if (params[1].equals("0")) {
							// Clear the database
							dbHelper.clearEventDatabase();
						}
						for (EventBean bean : eventbeanList) {

							// A row that fails to insert is skipped and the rest continue; the
							// broadcast count is the size of the parsed list, so it still includes
							// that row.
							try {
								dbHelper.addEventData(bean);
							} catch (Exception e) {

							}

						}
					}

				} else {

					// 111 means no response.
					errorCode = 111;

				}

			} catch (Exception e) {
				e.printStackTrace();
				errorCode = 111;
			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pref.setIsEventServiceRunning(false);
			Intent intent = new Intent();

			// On success errCode is sent as 0 together with the parsed item count; any other code
			// is passed through and no count is sent.
			if (errorCode == 200) {
				intent.putExtra("errCode", 0);
				intent.putExtra("count", eventbeanList.size());

			} else {
				intent.putExtra("errCode", errorCode);
			}

			intent.setAction("brEvent");

			context.sendBroadcast(intent);

		}

	};

}
