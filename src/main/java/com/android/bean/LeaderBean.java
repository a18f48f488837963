/*
 * ORMLite entity for one leader. Every field is set through the six-argument constructor and read
 * through getters only, so this class never changes a built row. The no-arg constructor exists
 * only for ORMLite's loading.
 */
package com.android.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One leader row, seeded by SplashScreen. Serializable so a fragment can take it as an argument.
 */
@DatabaseTable
public class LeaderBean implements Serializable {

	/**
	 * Fixed, so the serialized form's version does not change on its own when the class is
	 * recompiled.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The primary key. It has no getter and is used only by the database.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String desc;
	@DatabaseField
	private String webLink;
	@DatabaseField
	private String twitterName;
	// a drawable resource id
	@DatabaseField
	private int imageId;

	public LeaderBean() {
		// needed by ORMLite
	}

	public LeaderBean(int id, String name, String desc, String webLink,
			String twitterName, int imageId) {
		this.id = id;
		this.name = name;
		this.desc = desc;
		this.webLink = webLink;
		this.twitterName = twitterName;
		this.imageId = imageId;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getWebLink() {
		return webLink;
	}

	public String getTwitterName() {
		return twitterName;
	}

	public int getImageId() {
		return imageId;
	}
}
