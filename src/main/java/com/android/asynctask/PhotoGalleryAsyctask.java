/*
 * Loads the photo list for one category from the portal API while a blocking progress dialog is
 * shown, then hands the result to whichever of four gallery fragment types started the task. A
 * photo count of zero requests the album list and any other value the image list; the count is
 * also given to the parser. On success the fragment receives the parsed photos through setPhotos.
 * On a server error code, a parse failure or a network exception it receives setFailed with the
 * message, which stays empty unless the server sent a response_string.
 */
package com.android.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.android.bean.PhotoBean;
import com.android.fragments.PhotoGalleryFragmentFour;
import com.android.fragments.PhotoGalleryFragmentOne;
import com.android.fragments.PhotoGalleryFragmentThree;
import com.android.fragments.PhotoGalleryFragmentTwo;
import com.android.network.NetworkConnection;
import com.android.parser.Parser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import twitter4j.internal.org.json.JSONObject;

public class PhotoGalleryAsyctask extends AsyncTask<Void, Object, Object> {

	private Context context;
	private Fragment fragment;
	private String photo_id;
	/**
	 * Zero selects the album list request; the value is also passed on to the parser.
	 */
	private int photoCount = 0;
	/**
	 * Starts empty, so setFailed receives "" when the failure came from an exception rather than a
	 * server message.
	 */
	private String message = "";
	private ProgressDialog progressDialog;

	public PhotoGalleryAsyctask(Context context, Fragment fragment, String photo_id,
			int photoCount) {
		this.context = context;
		this.fragment = fragment;
		this.photo_id = photo_id;
		this.photoCount = photoCount;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Loading...");
		// Not cancelable, so the user cannot dismiss it before the request finishes.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Object doInBackground(Void... params) {

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		ArrayList<PhotoBean> list_photo = null;
		String response = "";

		if (photoCount == 0) {
			list.add(new BasicNameValuePair("item_type", "image_album_list"));
		} else {
			list.add(new BasicNameValuePair("item_type", "image_list"));
		}

		// Asks for every item from 1 onward, so this task does no paging.
		list.add(new BasicNameValuePair("item_start", "1"));
		list.add(new BasicNameValuePair("item_end", "all"));

		list.add(new BasicNameValuePair("catid", photo_id));

		try {

			NetworkConnection con = new NetworkConnection();
			response = con.networkHit(list,
					"http://api.portal.example/apicall.php");
			// A response that is not valid JSON throws here and is caught below, which leaves
			// list_photo null.
			JSONObject obj = new JSONObject(response);
			int errorCode = obj.getInt("error_code");

			if (errorCode == 200) {

				list_photo = new Parser().getGalleryPhotos(response, photoCount);

			} else {
				message = obj.getString("response_string");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// null tells onPostExecute the load failed; a non-null list is treated as success.
		return list_photo;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		// The check avoids dismissing a dialog that is already gone.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// The fragment is dispatched by its runtime type; a fragment of any other type receives
		// nothing, though the dialog has already been dismissed.
		if (fragment instanceof PhotoGalleryFragmentOne) {
			if (result != null) {
				ArrayList<PhotoBean> beans = (ArrayList<PhotoBean>) result;
				((PhotoGalleryFragmentOne) fragment).setPhotos(beans);
			} else {
				((PhotoGalleryFragmentOne) fragment).setFailed(message);
			}
		}

		else if (fragment instanceof PhotoGalleryFragmentTwo) {
			if (result != null) {
				ArrayList<PhotoBean> beans = (ArrayList<PhotoBean>) result;
				((PhotoGalleryFragmentTwo) fragment).setPhotos(beans);
			} else {
				((PhotoGalleryFragmentTwo) fragment).setFailed(message);
			}
		}

		else if (fragment instanceof PhotoGalleryFragmentThree) {
			if (result != null) {
				ArrayList<PhotoBean> beans = (ArrayList<PhotoBean>) result;
				((PhotoGalleryFragmentThree) fragment).setPhotos(beans);
			} else {
				((PhotoGalleryFragmentThree) fragment).setFailed(message);
			}
		}

		else if (fragment instanceof PhotoGalleryFragmentFour) {
			if (result != null) {
				ArrayList<PhotoBean> beans = (ArrayList<PhotoBean>) result;
				((PhotoGalleryFragmentFour) fragment).setPhotos(beans);
			} else {
				((PhotoGalleryFragmentFour) fragment).setFailed(message);
			}
		}

	}

}
