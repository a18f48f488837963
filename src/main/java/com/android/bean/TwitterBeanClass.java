/*
 * ORMLite entity for one stored tweet, with a getter and setter per column. The creation time is
 * kept as a java.util.Date, which ORMLite stores with its date type. The author's id, name and
 * picture url are kept beside the text, so a row can be shown without a further lookup.
 */
package com.android.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One stored tweet. id is the status id; screenName is the timeline it was fetched for, which
 * DatabaseHelper filters on.
 */
@DatabaseTable
public class TwitterBeanClass {

	/**
	 * A long because Twitter status ids exceed the int range. Keying on it means a tweet fetched
	 * again maps to the same row.
	 */
	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private Date dateCreated;
	@DatabaseField
	private String tweetText;
	/**
	 * Kept as a String, unlike the long status id.
	 */
	@DatabaseField
	private String userId;
	@DatabaseField
	private String userName;
	/**
	 * A picture url; this class does not load it.
	 */
	@DatabaseField
	private String profilePic;
	/**
	 * Since the status id is the key, a tweet seen in two timelines can have only one row, with a
	 * single screenName.
	 */
	@DatabaseField
	private String screenName;

	public TwitterBeanClass() {
		// needed by ORMLite
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getTweetText() {
		return tweetText;
	}

	public void setTweetText(String tweetText) {
		this.tweetText = tweetText;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
}
