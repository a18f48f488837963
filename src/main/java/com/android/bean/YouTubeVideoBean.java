/*
 * ORMLite entity for one video of the home feed, with a getter and setter per column.
 * YouTubeAsyncTask fills the table, and VideoInnerAdapter shows the thumbnail and title.
 */
package com.android.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One video of the home feed. The row id is generated; videoId is the YouTube id.
 */
@DatabaseTable
public class YouTubeVideoBean {

	/**
	 * generatedId lets the database assign the id on insert and write it back to the bean.
	 * Inserting the same video twice therefore makes two rows, which is why the feed task clears
	 * the table first.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private int id;
	/**
	 * Carries no unique constraint; uniqueness depends on the table being cleared before each
	 * refill.
	 */
	@DatabaseField
	private String videoId;
	@DatabaseField
	private String title;
	@DatabaseField
	private String thumbnail;
	/**
	 * A url kept alongside videoId; this class does not use it.
	 */
	@DatabaseField
	private String mobileUrl;

	public YouTubeVideoBean() {
		// needed by ORMLite
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}
}
