/*
 * Fetches a page of press releases, strips empty markup from their HTML descriptions and stores
 * them in the local database, then reports the outcome with a "brPress" broadcast. onPreExecute
 * sets the press-service running flag in preferences and onPostExecute clears it, so the flag
 * covers the whole fetch. A start of 0 empties the press table before storing, so the first page
 * replaces earlier data while later pages append.
 */
package com.android.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.SharedPref.MyPreference;
import com.android.bean.PressReleaseBean;
import com.android.database.DatabaseHelper;
import com.android.network.NetworkConnection;
import com.android.parser.Parser;
import com.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Executed with item_start and item_end as parameters.
 */
public class PressReleaseAsynctask extends AsyncTask<String, String, String> {

	private Context context;
	private ArrayList<PressReleaseBean> pressReleaseList;
	/**
	 * 111 marks no response or an exception; otherwise it holds the code the parser read from the
	 * response.
	 */
	private int errcode;
	/**
	 * Counts only rows that were kept and then inserted without an exception.
	 */
	private int storedCount;

	public PressReleaseAsynctask(Context con) {

		context = con;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		MyPreference pref = new MyPreference(context);
		pref.setIsPressServiceRunning(true);
	}

	@Override
	protected String doInBackground(String... params) {

		String URl = "http://api.portal.example/apicall.php";
		String response = null;

		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("item_type", "press_releases"));
		list.add(new BasicNameValuePair("item_start", params[0]));
		list.add(new BasicNameValuePair("item_end", params[1]));

		try {

			NetworkConnection con = new NetworkConnection();

			response = con.networkHit(list, URl);

			if (response != null) {

				
				  Logger.error("Press Response " + response);
				Parser parser = new Parser();
				errcode = parser.getErrorCode(response);

				if (errcode == 200) {

					pressReleaseList = parser.getPressObjects(response);
					DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
					// Parsed as a number, so "0" and "00" both clear the table; a non-numeric
					// start throws, is caught below and is reported as 111.
					if (Integer.parseInt(params[0]) == 0) {
						// Clear the database
						dbHelper.clearPressReleaseDatabase();
					}
					for (PressReleaseBean bean : pressReleaseList) {
						// strip empty paragraphs, carriage returns and non-breaking spaces

						String description = bean.getDescription();
						
						// Each replace removes one exact spelling of an empty paragraph, so a
						// paragraph with different spacing or attributes stays in place.
						description = description.replace("<p> </p>", "")
								.replace("<p style=\"text-align: justify;\"> </p>", "")
								.replace("<p>\u00a0"+ "</p>", "")
								.replace("<p align=\"center\">" + "\u00a0"
										+ "</p>", "");
						description = description.replace("\r", "").replace("\u00a0", "");

						bean.setDescription(description);

						// Items that contain an iframe are not stored. The broadcast counts only
						// the rows stored now: the next page starts at the row count, so it
						// overlaps stored items after a skipped one and must add nothing to end.
						if (!bean.getDescription().contains("iframe")) {
							try {
								dbHelper.addPressReleaseData(bean);
								storedCount++;
							} catch (Exception e) {

							}
						}

					}
				}

			} else {
				errcode = 111;
			}

		} catch (Exception e) {
			e.printStackTrace();
			errcode = 111;
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		MyPreference pref = new MyPreference(context);
		pref.setIsPressServiceRunning(false);

		Intent intent = new Intent();

		// Receivers read errCode 0 as success; on failure the server's code or 111 is sent and no
		// count is added.
		if (errcode == 200) {
			intent.putExtra("errCode", 0);
			intent.putExtra("count", storedCount);

		} else {
			intent.putExtra("errCode", errcode);
		}

		intent.setAction("brPress");

		context.sendBroadcast(intent);
		
	}
	
}
