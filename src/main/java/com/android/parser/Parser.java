/*
 * Turns JSON response text into bean lists. Each portal method builds a JSONObject, takes its
 * "data" array and maps each element field by field. The id is required and missing strings become
 * "", so one item without a valid id fails the whole page. getErrorCode and getSpeechThumbnail
 * swallow every error. getYouTubeVideos reads data.items of the feed instead of a top-level array.
 */
package com.android.parser;

import com.android.bean.EventBean;
import com.android.bean.PhotoBean;
import com.android.bean.PressReleaseBean;
import com.android.bean.SpeechBean;
import com.android.bean.VideoBean;
import com.android.bean.YouTubeVideoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the portal answers ({"error_code":..,"data":[..]}) and the YouTube jsonc feed into beans.
 * The list methods throw JSONException on text that is not such an answer (callers catch
 * Exception); a page with no items gives an empty list. Portal ids are strings, parsed to int
 * where the bean keeps an int, so a non-numeric id throws NumberFormatException.
 */
public class Parser {

	/**
	 * The answer's error_code, or 111 when the text is not a JSON object holding one.
	 */
	public int getErrorCode(String response) {
		try {
			// A null, empty or non-JSON response, or one without error_code, ends in the catch.
			return new JSONObject(response).getInt("error_code");
		} catch (Exception e) {
			return 111;
		}
	}

	public ArrayList<EventBean> getEventObjects(String response)
			throws JSONException {
		ArrayList<EventBean> list = new ArrayList<EventBean>();
		// getJSONArray throws when data is absent or not an array, so an error answer without data
		// leaves as a JSONException.
		JSONArray data = new JSONObject(response).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			EventBean bean = new EventBean();
			// getString fails on a missing id, and parseInt fails on one such as "12a"; either one
			// loses the whole list, not just that item.
			bean.set_id(Integer.parseInt(item.getString("id")));
			// A missing title, date, venue or image becomes "" instead of throwing.
			bean.setEventTitle(item.optString("title", ""));
			bean.setEventDate(item.optString("date", ""));
			bean.setEventAdd(item.optString("venue", ""));
			bean.setEventImage(item.optString("image", ""));
			list.add(bean);
		}
		return list;
	}

	public ArrayList<PressReleaseBean> getPressObjects(String response)
			throws JSONException {
		ArrayList<PressReleaseBean> list = new ArrayList<PressReleaseBean>();
		JSONArray data = new JSONObject(response).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			PressReleaseBean bean = new PressReleaseBean();
			// Same id rule as for events: the id is required and must be numeric.
			bean.setId(Integer.parseInt(item.getString("id")));
			bean.setTitle(item.optString("title", ""));
			bean.setDate(item.optString("date", ""));
			bean.setDescription(item.optString("description", ""));
			list.add(bean);
		}
		return list;
	}

	/**
	 * The link is kept as sent; SpeechAsynctask trims it.
	 */
	public ArrayList<SpeechBean> getSpeechObjects(String response)
			throws JSONException {
		ArrayList<SpeechBean> list = new ArrayList<SpeechBean>();
		JSONArray data = new JSONObject(response).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			SpeechBean bean = new SpeechBean();
			bean.setId(Integer.parseInt(item.getString("id")));
			bean.setTitle(item.optString("title", ""));
			bean.setDate(item.optString("date", ""));
			bean.setLink(item.optString("link", ""));
			list.add(bean);
		}
		return list;
	}

	/**
	 * data.thumbnail.hqDefault of one jsonc video, or null when it is missing. Unlike the list
	 * methods this never throws.
	 */
	public String getSpeechThumbnail(String response) {
		try {
			// optJSONObject gives null when data is missing or is not an object, so only
			// unparseable text reaches the catch.
			JSONObject data = new JSONObject(response).optJSONObject("data");
			if (data == null) {
				return null;
			}
			JSONObject thumbnail = data.optJSONObject("thumbnail");
			// has() is checked first because getString throws on a missing key.
			if (thumbnail == null || !thumbnail.has("hqDefault")) {
				return null;
			}
			return thumbnail.getString("hqDefault");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Albums or photos of one gallery level. An item without photo_count takes the photoCount
	 * the request was made with, so photos of an album count as leaves.
	 */
	public ArrayList<PhotoBean> getGalleryPhotos(String response, int photoCount)
			throws JSONException {
		ArrayList<PhotoBean> list = new ArrayList<PhotoBean>();
		JSONArray data = new JSONObject(response).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			PhotoBean bean = new PhotoBean();
			// Gallery ids stay strings here, unlike the other beans, so no number parse can fail
			// on them.
			bean.setId(item.getString("id"));
			bean.setTitle(item.optString("title", ""));
			// For example, a request made with photoCount 0 gives 0 to every item without
			// photo_count, while an album carrying photo_count 12 keeps 12.
			bean.setPhotoCount(item.optInt("photo_count", photoCount));
			bean.setAlbumCoverUrl(item.optString("image", ""));
			list.add(bean);
		}
		return list;
	}

	public ArrayList<VideoBean> getVideoObjects(String response)
			throws JSONException {
		ArrayList<VideoBean> list = new ArrayList<VideoBean>();
		JSONArray data = new JSONObject(response).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			VideoBean bean = new VideoBean();
			// Same numeric id rule. The YouTube link and thumbnail are stored as sent.
			bean.setId(Integer.parseInt(item.getString("id")));
			bean.setTitle(item.optString("title", ""));
			bean.setDate(item.optString("date", ""));
			bean.setYoutubeLink(item.optString("youtube_link", ""));
			bean.setThumbnail(item.optString("thumbnail", ""));
			list.add(bean);
		}
		return list;
	}

	/**
	 * Videos of the jsonc feed: data.items[], each with id, title, thumbnail.hqDefault and
	 * player.mobile. A feed without items gives an empty list.
	 */
	public ArrayList<YouTubeVideoBean> getYouTubeVideos(String response)
			throws JSONException {
		ArrayList<YouTubeVideoBean> list = new ArrayList<YouTubeVideoBean>();
		// Unlike items, data itself is required: getJSONObject throws when the feed has none.
		JSONObject data = new JSONObject(response).getJSONObject("data");
		JSONArray items = data.optJSONArray("items");
		if (items == null) {
			return list;
		}
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			YouTubeVideoBean bean = new YouTubeVideoBean();
			// Video ids stay strings; a missing one throws and ends the parse.
			bean.setVideoId(item.getString("id"));
			bean.setTitle(item.optString("title", ""));
			// a missing thumbnail or player reads as ""
			JSONObject thumbnail = item.optJSONObject("thumbnail");
			bean.setThumbnail(thumbnail == null ? "" : thumbnail.optString(
					"hqDefault", ""));
			JSONObject player = item.optJSONObject("player");
			bean.setMobileUrl(player == null ? "" : player.optString("mobile",
					""));
			list.add(bean);
		}
		return list;
	}
}
