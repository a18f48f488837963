/*
 * ORMLite entity for one portal speech, with a getter and setter per column. SpeechAdapter reads
 * all four text fields when binding a row.
 */
package com.android.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One portal speech. link and thumbnail are "" for a speech without a video.
 */
@DatabaseTable
public class SpeechBean {

	/**
	 * The primary key; two speeches with the same id cannot both be stored.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String title;
	/**
	 * Kept as given; SpeechAdapter shows it unchanged.
	 */
	@DatabaseField
	private String date;
	/**
	 * SpeechAdapter appends it to the shared text.
	 */
	@DatabaseField
	private String link;
	/**
	 * A url that SpeechAdapter passes to ImageLoader.
	 */
	@DatabaseField
	private String thumbnail;

	public SpeechBean() {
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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
