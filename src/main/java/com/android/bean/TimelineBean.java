/*
 * ORMLite entity for one timeline entry. It is set only through the five-argument constructor and
 * read through getters. TimelineAdapter shows its name and years.
 */
package com.android.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One term of a party president, seeded by SplashScreen.
 */
@DatabaseTable
public class TimelineBean {

	/**
	 * The primary key; it has no getter and only the database uses it.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String name;
	// the term, such as "1980-1986"
	@DatabaseField
	private String years;
	/**
	 * Exposed through getLink; TimelineAdapter does not show it.
	 */
	@DatabaseField
	private String link;
	// a drawable resource id
	@DatabaseField
	private int imageId;

	public TimelineBean() {
		// needed by ORMLite
	}

	public TimelineBean(int id, String name, String years, String link,
			int imageId) {
		this.id = id;
		this.name = name;
		this.years = years;
		this.link = link;
		this.imageId = imageId;
	}

	public String getName() {
		return name;
	}

	public String getYears() {
		return years;
	}

	public String getLink() {
		return link;
	}

	public int getImageId() {
		return imageId;
	}
}
