/*
 * ORMLite entity for one portal event, mapped to its own table by the annotations. The no-arg
 * constructor and the setters let code build an instance field by field. The key is stored as an
 * int but handed out as a decimal string.
 */
package com.android.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One portal event. The key column is "_id", which DatabaseHelper orders by.
 */
@DatabaseTable
public class EventBean {

	/**
	 * _id is the primary key, so two events with the same id cannot both be stored.
	 */
	@DatabaseField(columnName = "_id", id = true)
	private int _id;
	@DatabaseField
	private String eventTitle;
	@DatabaseField
	private String eventDate;
	// the venue
	@DatabaseField
	private String eventAdd;
	// image url
	@DatabaseField
	private String eventImage;

	public EventBean() {
		// needed by ORMLite
	}

	/**
	 * The id as a decimal string; EventAdapter parses it back to an int.
	 */
	public String get_id() {
		// String.valueOf never returns null. An unset id gives "0", and 42 gives "42".
		return String.valueOf(_id);
	}

	/**
	 * Takes an int while the getter returns a String, so a caller converts when copying an id
	 * across.
	 */
	public void set_id(int _id) {
		this._id = _id;
	}

	public String getEventTitle() {
		return eventTitle;
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public String getEventDate() {
		return eventDate;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getEventAdd() {
		return eventAdd;
	}

	public void setEventAdd(String eventAdd) {
		this.eventAdd = eventAdd;
	}

	public String getEventImage() {
		return eventImage;
	}

	public void setEventImage(String eventImage) {
		this.eventImage = eventImage;
	}
}
