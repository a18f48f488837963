/*
 * ORMLite entity for one portal video, with a getter and setter per column. VideoAsyncTask writes
 * these rows through DatabaseHelper, clearing the table for the first page and appending later
 * pages.
 */
package com.android.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One portal video, listed by VideosFragment.
 */
@DatabaseTable
public class VideoBean {

	/**
	 * The server's id is the primary key, so a page that repeats a video cannot add a second row
	 * for it.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String title;
	/**
	 * Kept as text, as received.
	 */
	@DatabaseField
	private String date;
	/**
	 * A link to the video; YouTubeVideoBean keeps a bare videoId instead.
	 */
	@DatabaseField
	private String youtubeLink;
	@DatabaseField
	private String thumbnail;

	public VideoBean() {
		// needed by ORMLite
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getYoutubeLink() {
		return youtubeLink;
	}

	public void setYoutubeLink(String youtubeLink) {
		this.youtubeLink = youtubeLink;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
