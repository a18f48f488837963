/*
 * ORMLite entity for one press release: an int key, a title, a date kept as text, and an HTML
 * description.
 */
package com.android.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One portal press release; description is HTML.
 */
@DatabaseTable
public class PressReleaseBean {

	/**
	 * The primary key; storing a second release with the same id cannot make a second row.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String title;
	/**
	 * Kept as the text it was given; nothing here parses or orders it as a date.
	 */
	@DatabaseField
	private String date;
	/**
	 * LONG_STRING maps to an unlimited text column; ORMLite's plain String column would cap the
	 * HTML at 255 characters.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String description;

	public PressReleaseBean() {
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
