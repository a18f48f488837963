/*
 * ORMLite entity for one vision document. It is set only through the five-argument constructor and
 * read through getters, with a drawable id for its picture.
 */
package com.android.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One vision document, seeded by SplashScreen. link holds either a URL or a whole HTML page.
 */
@DatabaseTable
public class VisionDocBean {

	/**
	 * The primary key, exposed through getId.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String title;
	// a drawable resource id
	@DatabaseField
	private int imageId;
	@DatabaseField
	private String subtitle;
	/**
	 * LONG_STRING gives an unlimited text column, which a whole HTML page needs; a plain String
	 * column would cap it at 255 characters.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String link;

	public VisionDocBean() {
		// needed by ORMLite
	}

	public VisionDocBean(int id, String title, int imageId, String subtitle,
			String link) {
		this.id = id;
		this.title = title;
		this.imageId = imageId;
		this.subtitle = subtitle;
		this.link = link;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getImageId() {
		return imageId;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getLink() {
		return link;
	}
}
