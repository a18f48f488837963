/*
 * ORMLite entity for one gallery album or photo, keyed by a string id, with a getter and setter
 * for each column. PhotoGalleryAdapter reads title and albumCoverUrl. Being Serializable lets a
 * whole bean travel in a fragment's argument bundle.
 */
package com.android.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One gallery album or photo. A photoCount of 0 marks an album holding sub-albums; more than 0,
 * an album holding photos. Serializable so a fragment can take it as an argument.
 */
@DatabaseTable
public class PhotoBean implements Serializable {

	/**
	 * Fixed, so the serialized form's version stays the same across builds of this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A string primary key; ids are kept exactly as given, with no conversion.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String title;
	/**
	 * An int defaults to 0, so a bean whose count was never set reads as an album of sub-albums.
	 */
	@DatabaseField
	private int photoCount;
	// the album cover, or the photo itself
	@DatabaseField
	private String albumCoverUrl;

	public PhotoBean() {
		// needed by ORMLite
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public String getAlbumCoverUrl() {
		return albumCoverUrl;
	}

	public void setAlbumCoverUrl(String albumCoverUrl) {
		this.albumCoverUrl = albumCoverUrl;
	}
}
