/*
 * Fetches a page of speeches, cuts a video link out of each record's link text, looks up a
 * thumbnail for it through a YouTube data request, stores the records in the local database and
 * then broadcasts the result. The speech-service running flag in preferences is set in
 * onPreExecute and cleared in onPostExecute. A start of 0 clears the speech table first. Each
 * thumbnail lookup is a separate blocking request inside the loop, so a page takes longer the more
 * of its speeches have links.
 */
package com.android.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.SharedPref.MyPreference;
import com.android.bean.SpeechBean;
import com.android.database.DatabaseHelper;
import com.android.network.NetworkConnection;
import com.android.parser.Parser;
import com.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SpeechAsynctask extends AsyncTask<String, String, String> {

	private Context context;
	/**
	 * Stays null unless the server answered with 200; onPostExecute reads its size only in that
	 * case.
	 */
	private ArrayList<SpeechBean> speechList;
	private int errcode;

	public SpeechAsynctask(Context con) {

		context = con;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		MyPreference pref = new MyPreference(context);
		pref.setIsSpeechServiceRunning(true);
		
	}

	@Override
	protected String doInBackground(String... params) {

		String URl = "http://api.portal.example/apicall.php";
		String response = null;

		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("item_type", "speeches"));
		list.add(new BasicNameValuePair("item_start", params[0]));
		list.add(new BasicNameValuePair("item_end", params[1]));

		try {

			NetworkConnection con = new NetworkConnection();

			response = con.networkHit(list, URl);

			if (response != null) {

				Parser parser = new Parser(); 
				errcode = parser.getErrorCode(response);

				if (errcode == 200) {

					speechList = parser.getSpeechObjects(response);
					DatabaseHelper dbHelper = new DatabaseHelper(context);
					if(Integer.parseInt(params[0])==0){
						//Clear the database
					dbHelper.clearSpeechDatabase();
					}
					for (SpeechBean bean : speechList) {
						
						Logger.error("***************");
						
						String link = bean.getLink();
						
						Logger.error("link is: "+ link);
						
						Logger.error("**************");
						
						//remove the garbage before main link begins since it might be the case that there is some garbage before exact link starts.
						int startIndex = link.indexOf("http");
						
						//if we have found the main link
						
						if(startIndex != -1)
						{
							String trimed_res = link.substring(startIndex);
							int end = trimed_res.indexOf("{");
							
							if(startIndex != -1 && end != -1)
							{
								trimed_res = trimed_res.substring(0, end);			
								
							}
							
							bean.setLink(trimed_res);
							
							Logger.error("link after: "+ trimed_res);
							//get youtube id
							String split[] = trimed_res.split("/");
							String id = split[split.length-1];
							Logger.error("id is: "+ id );
							
							//get detailed video JSON response from youtube api by their id
							String youtubeDetailUrl = "https://gdata.youtube.com/feeds/api/videos/"+id+"?v=2&alt=jsonc";
							
							// If this request returns null, the thumbnail keeps whatever value the
							// server's record already had.
							String response_youtube = NetworkConnection.networkHitForGet(youtubeDetailUrl);
							
							Logger.error("response "+ response_youtube);
							
							if(response_youtube != null)
							{
								String thumbnailurl = parser.getSpeechThumbnail(response_youtube);
							
								
								bean.setThumbnail(thumbnailurl);
								
							}
							
						}
						//if there is no video
						else
						{
							// Records with no "http" anywhere in their link are stored with an
							// empty link and thumbnail.
							bean.setLink("");
							bean.setThumbnail("");
						}
						
						// Insert failures are skipped; the broadcast count is the parsed list
						// size, so it still includes them.
						try {
							dbHelper.addSpeechData(bean);
						} catch (Exception e) {

						}

					}
				}

			} else {
				errcode =111;
			}

		} catch (Exception e) {
			e.printStackTrace();
			errcode =111;
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		MyPreference pref = new MyPreference(context);
		pref.setIsSpeechServiceRunning(false);
		
		Intent intent = new Intent();

		if (errcode == 200) {
			// Receivers must listen for the action string exactly as written.
			intent.putExtra("errCode", 0);
			// The count is the number of parsed speeches, not the number of rows actually
			// inserted.
			intent.putExtra("count", speechList.size());

		} else {
			intent.putExtra("errCode", errcode);
		}

		intent.setAction("brSoeech");

		context.sendBroadcast(intent);
		
	}

}
