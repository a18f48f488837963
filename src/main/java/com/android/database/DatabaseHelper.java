/*
 * Stores and reads the app's content records in one SQLite database through OrmLite, with one
 * table per bean class. Callers get the shared helper from getInstance, which opens the database
 * for writing at once, so onCreate or onUpgrade runs before any query does. Each table has a
 * lazily cached RuntimeExceptionDao. The add methods insert through it, the getAll and Get methods
 * build a QueryBuilder on it, and the clear methods empty a table through the connection source.
 * Read errors are printed and become an empty list or null, while insert errors reach the caller
 * as unchecked exceptions from the DAO.
 */
package com.android.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.android.SharedPref.MyPreference;
import com.android.bean.EventBean;
import com.android.bean.LeaderBean;
import com.android.bean.PhotoBean;
import com.android.bean.PressReleaseBean;
import com.android.bean.SpeechBean;
import com.android.bean.TimelineBean;
import com.android.bean.TwitterBeanClass;
import com.android.bean.VideoBean;
import com.android.bean.VisionDocBean;
import com.android.bean.YouTubeVideoBean;
import com.android.utils.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * The single shared helper handed out by getInstance. Once set it is never reassigned here.
	 */
	private static DatabaseHelper dbhelper;
	/**
	 * Kept so that onUpgrade can build a MyPreference. It is the context given to the constructor,
	 * which for the singleton is the context from the first getInstance call.
	 */
	private Context context;

	public DatabaseHelper(Context context) {
		super(context, DatabaseConstants.DATABASE_NAME, null,
				DatabaseConstants.DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Creates the helper only on the first call, and later calls ignore their context argument.
	 * getWritableDatabase forces the file open now, so table creation or migration happens here
	 * rather than inside the first query.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (dbhelper == null) {
			dbhelper = new DatabaseHelper(context);
			dbhelper.getWritableDatabase();
		}
		return dbhelper;
	}

	/**
	 * Each DAO field starts null and is filled by its getter on first use, then reused. The add
	 * and get methods also assign the getter's result back to the field, which leaves it unchanged
	 * once it is set.
	 */
	private RuntimeExceptionDao<VideoBean, Integer> videoDao = null;
	private RuntimeExceptionDao<EventBean, Integer> eventDao = null;
	private RuntimeExceptionDao<SpeechBean, Integer> speechDao = null;
	private RuntimeExceptionDao<LeaderBean, Integer> leaderDao = null;
	private RuntimeExceptionDao<PressReleaseBean, Integer> pressReleaseDao = null;
	private RuntimeExceptionDao<TwitterBeanClass, Integer> twitterDao = null;
	private RuntimeExceptionDao<VisionDocBean, Integer> visionDao = null;
	private RuntimeExceptionDao<TimelineBean, Integer> timelineDao = null;
	private RuntimeExceptionDao<PhotoBean, Integer> photoBeanDao = null;
	private RuntimeExceptionDao<YouTubeVideoBean, Integer> youTubeDao = null;
	/**
	 * Same lazy pattern as every DAO getter: OrmLite builds the DAO for the bean class once, and
	 * its methods throw unchecked exceptions where the plain DAO would throw
	 * java.sql.SQLException.
	 */
	public RuntimeExceptionDao<YouTubeVideoBean, Integer> getRunTimeExceptionYouTubeVideoDao() {
		if (youTubeDao == null) {
			youTubeDao = getRuntimeExceptionDao(YouTubeVideoBean.class);
		}
		return youTubeDao;
	}

	public RuntimeExceptionDao<VideoBean, Integer> getRunTimeExceptionVideoDao() {
		if (videoDao == null) {
			videoDao = getRuntimeExceptionDao(VideoBean.class);
		}
		return videoDao;
	}

	public RuntimeExceptionDao<EventBean, Integer> getRunTimeExceptionEventDao() {
		if (eventDao == null) {
			eventDao = getRuntimeExceptionDao(EventBean.class);
		}
		return eventDao;
	}

	public RuntimeExceptionDao<SpeechBean, Integer> getRunTimeExceptionSpeechDao() {
		if (speechDao == null) {
			speechDao = getRuntimeExceptionDao(SpeechBean.class);
		}
		return speechDao;
	}

	public RuntimeExceptionDao<LeaderBean, Integer> getRunTimeExceptionLeaderDao() {
		if (leaderDao == null) {
			leaderDao = getRuntimeExceptionDao(LeaderBean.class);
		}
		return leaderDao;
	}

	public RuntimeExceptionDao<PressReleaseBean, Integer> getRunTimeExceptionPressReleaseDao() {
		if (pressReleaseDao == null) {
			pressReleaseDao = getRuntimeExceptionDao(PressReleaseBean.class);
		}
		return pressReleaseDao;
	}

	public RuntimeExceptionDao<TwitterBeanClass, Integer> getRunTimeExceptionTweetDao() {
		if (twitterDao == null) {
			twitterDao = getRuntimeExceptionDao(TwitterBeanClass.class);
		}
		return twitterDao;
	}

	public RuntimeExceptionDao<VisionDocBean, Integer> getRunTimeExceptionVisionDao() {
		if (visionDao == null) {
			visionDao = getRuntimeExceptionDao(VisionDocBean.class);
		}
		return visionDao;
	}

	public RuntimeExceptionDao<TimelineBean, Integer> getRunTimeExceptionTimelineDao() {
		if (timelineDao == null) {
			timelineDao = getRuntimeExceptionDao(TimelineBean.class);
		}
		return timelineDao;
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource) {
		// Tables are created one by one; a table that another helper has already made is kept.
		// Any failure is thrown, so the creation is rolled back and runs again on the next open.
		try {
			TableUtils.createTableIfNotExists(connectionSource, EventBean.class);
			TableUtils.createTableIfNotExists(connectionSource, SpeechBean.class);
			TableUtils.createTableIfNotExists(connectionSource, LeaderBean.class);
			TableUtils.createTableIfNotExists(connectionSource, PressReleaseBean.class);
			TableUtils.createTableIfNotExists(connectionSource, TwitterBeanClass.class);
			TableUtils.createTableIfNotExists(connectionSource, VisionDocBean.class);
			TableUtils.createTableIfNotExists(connectionSource, TimelineBean.class);
			TableUtils.createTableIfNotExists(connectionSource, VideoBean.class);
			TableUtils.createTableIfNotExists(connectionSource, PhotoBean.class);
			TableUtils.createTableIfNotExists(connectionSource, YouTubeVideoBean.class);
		} catch (android.database.SQLException e) {
			Logger.error(
					DatabaseHelper.class.getName()
							+ "  Can't create database", e);
			throw new RuntimeException(e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Migrates only a database whose old version is exactly 4; for any other old version this
		// method changes nothing. The three dropped tables lose all their rows and are rebuilt
		// from the current bean definitions, while the other seven tables keep their data.
		if (oldVersion == 4) {
			try {
				// The true flag ignores errors from the drop, so a table that is already missing
				// does not stop the upgrade.
				TableUtils.dropTable(connectionSource, LeaderBean.class, true);
				TableUtils
						.dropTable(connectionSource, VisionDocBean.class, true);
				TableUtils.dropTable(connectionSource, TimelineBean.class, true);
				// Runs after the drops and before the re-creates, calling makeDb(false) on a
				// preference object built from the stored context.
				new MyPreference(context).makeDb(false);
				TableUtils.createTable(connectionSource, LeaderBean.class);
				TableUtils.createTable(connectionSource, VisionDocBean.class);
				TableUtils.createTable(connectionSource, TimelineBean.class);
			} catch (android.database.SQLException e) {
				Logger.error(
						DatabaseHelper.class.getName()
								+ "  Can't upgrade database", e);
				throw new RuntimeException(e);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
				Logger.error(
						DatabaseHelper.class.getName()
								+ "  Can't upgrade database", e);
			}
		}
	}

	/**
	 * Looks up a YouTubeVideoBean by its id column and returns the first match. Returns null when
	 * no row matches or the query fails.
	 */
	public YouTubeVideoBean GetYouTubeVideoData(int id) {
		YouTubeVideoBean youtube = null;
		youTubeDao = getRunTimeExceptionYouTubeVideoDao();
		QueryBuilder<YouTubeVideoBean, Integer> queryBuilder = youTubeDao
				.queryBuilder();
		try {
			queryBuilder.where().eq("id", id);
			List<YouTubeVideoBean> list = queryBuilder.query();
			if (list != null && list.size() > 0)
				youtube = list.get(0);
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return youtube;
	}

	/**
	 * Returns every YouTubeVideoBean row with no ordering. On a query error, the empty list
	 * created here is returned.
	 */
	public List<YouTubeVideoBean> getAllYouTubesModi() {
		List<YouTubeVideoBean> youTubeList = new ArrayList<YouTubeVideoBean>();
		youTubeDao = getRunTimeExceptionYouTubeVideoDao();
		QueryBuilder<YouTubeVideoBean, Integer> queryBuilder = youTubeDao
				.queryBuilder();
		try {
			youTubeList = queryBuilder.query();
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return youTubeList;
	}

	/**
	 * Inserts one row and returns the count the DAO reports for the insert. A failure is thrown as
	 * an unchecked exception and is not caught here.
	 */
	public int addYoutubeData(YouTubeVideoBean youtube) {
		youTubeDao = getRunTimeExceptionYouTubeVideoDao();
		return youTubeDao.create(youtube);
	}
	
	/**
	 * Reads the VideoBean table, not the YouTubeVideoBean one, sorted by id descending, so ids 3,
	 * 7 and 5 come back as 7, 5, 3.
	 */
	public List<VideoBean> getAllYouTubes() {
		List<VideoBean> videoList = new ArrayList<VideoBean>();
		videoDao = getRunTimeExceptionVideoDao();
		QueryBuilder<VideoBean, Integer> queryBuilder = videoDao.queryBuilder()
				.orderBy("id", false);
		try { 
			videoList = queryBuilder.query(); 
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return videoList;
	}
	
	/**
	 * Also reads the VideoBean table. Returns null when no row has this id or the query fails.
	 */
	public VideoBean GetYouTubeData(int id) {
		VideoBean youtube = null;
		videoDao = getRunTimeExceptionVideoDao();
		QueryBuilder<VideoBean, Integer> queryBuilder = videoDao
				.queryBuilder();
		try {
			queryBuilder.where().eq("id", id);
			List<VideoBean> list = queryBuilder.query();
			if (list != null && list.size() > 0)
				youtube = list.get(0);
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return youtube;
	}

	/**
	 * Overload of the insert above; the argument type picks the table, so a VideoBean goes into
	 * the VideoBean table.
	 */
	public int addYoutubeData(VideoBean youtube) {
		videoDao = getRunTimeExceptionVideoDao();
		return videoDao.create(youtube);
	}

	/**
	 * Sorts on the _id column rather than id as the other lists do, in descending order.
	 */
	public List<EventBean> getAllEvents() {
		List<EventBean> eventList = new ArrayList<EventBean>();
		eventDao = getRunTimeExceptionEventDao();
		QueryBuilder<EventBean, Integer> queryBuilder = eventDao
				.queryBuilder().orderBy("_id", false);
		try {
			eventList = queryBuilder.query();
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return eventList;
	}

	public int addEventData(EventBean event) {
		eventDao = getRunTimeExceptionEventDao();
		return eventDao.create(event);
	}

	/**
	 * Speeches come back by id descending, or as an empty list if the query fails.
	 */
	public List<SpeechBean> getAllSpeech() {
		List<SpeechBean> speechList = new ArrayList<SpeechBean>();
		speechDao = getRunTimeExceptionSpeechDao();
		QueryBuilder<SpeechBean, Integer> queryBuilder = speechDao
				.queryBuilder().orderBy("id", false);
		try {
			speechList = queryBuilder.query();
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return speechList;
	}

	public int addSpeechData(SpeechBean speech) {
		speechDao = getRunTimeExceptionSpeechDao();
		return speechDao.create(speech);
	}

	/**
	 * BETWEEN is inclusive, so this yields at most the rows with ids 1, 2, 3 and 4, in ascending
	 * order.
	 */
	public List<LeaderBean> getAllLeader() {
		List<LeaderBean> leaderList = new ArrayList<LeaderBean>();
		leaderDao = getRunTimeExceptionLeaderDao();
		QueryBuilder<LeaderBean, Integer> queryBuilder = leaderDao
				.queryBuilder().orderBy("id", true);
		try {
			queryBuilder.where().between("id", 1, 4);
		} catch (java.sql.SQLException e1) {
			e1.printStackTrace();
		}
		try {
			leaderList = queryBuilder.query();
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return leaderList;
	}

	/**
	 * Selects ids 10 to 50 inclusive in ascending order, then reverses the list in memory, so rows
	 * 10, 12 and 30 come back as 30, 12, 10. On a query error, the empty list is reversed and
	 * returned unchanged.
	 */
	public List<LeaderBean> getAllLeaderPresidents() {
		List<LeaderBean> leaderList = new ArrayList<LeaderBean>();
		leaderDao = getRunTimeExceptionLeaderDao();
		QueryBuilder<LeaderBean, Integer> queryBuilder = leaderDao
				.queryBuilder().orderBy("id", true);
		try {
			queryBuilder.where().between("id", 10, 50);
		} catch (java.sql.SQLException e1) {
			e1.printStackTrace();
		}
		try {
			leaderList = queryBuilder.query();
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		Collections.reverse(leaderList);
		return leaderList;
	}

	public int addLeaderData(LeaderBean leader) {
		leaderDao = getRunTimeExceptionLeaderDao();
		return leaderDao.create(leader);
	}

	/**
	 * Press releases come back newest id first.
	 */
	public List<PressReleaseBean> getAllPressReleases() {
		List<PressReleaseBean> pressList = new ArrayList<PressReleaseBean>();
		pressReleaseDao = getRunTimeExceptionPressReleaseDao();
		QueryBuilder<PressReleaseBean, Integer> queryBuilder = pressReleaseDao
				.queryBuilder().orderBy("id", false);
		try {
			pressList = queryBuilder.query();
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return pressList;
	}

	public int addPressReleaseData(PressReleaseBean press) {
		pressReleaseDao = getRunTimeExceptionPressReleaseDao();
		return pressReleaseDao.create(press);
	}

	/**
	 * Keeps only tweets whose screenName equals the argument, newest dateCreated first. The where
	 * clause and the ordering both sit on the same builder, so the order in which they are set
	 * makes no difference.
	 */
	public List<TwitterBeanClass> getAllTweets(String screenName) {
		List<TwitterBeanClass> tweetList = new ArrayList<TwitterBeanClass>();
		twitterDao = getRunTimeExceptionTweetDao();
		QueryBuilder<TwitterBeanClass, Integer> queryBuilder = twitterDao
				.queryBuilder().orderBy("dateCreated", false);
		try {
			queryBuilder.where().eq("screenName", screenName);
			tweetList = queryBuilder.query();
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return tweetList;
	}

	public int addTwitterData(TwitterBeanClass tweet) {
		twitterDao = getRunTimeExceptionTweetDao();
		return twitterDao.create(tweet);
	}

	/**
	 * Returns all vision rows with no ordering clause, so the caller must not rely on their order.
	 */
	public List<VisionDocBean> getAllVision() {
		List<VisionDocBean> visionList = new ArrayList<VisionDocBean>();
		visionDao = getRunTimeExceptionVisionDao();
		QueryBuilder<VisionDocBean, Integer> queryBuilder = visionDao
				.queryBuilder();
		try {
			visionList = queryBuilder.query();
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return visionList;
	}

	public int addVisionData(VisionDocBean vision) {
		visionDao = getRunTimeExceptionVisionDao();
		return visionDao.create(vision);
	}

	/**
	 * Returns all timeline rows with no ordering clause. An empty table and a failed query both
	 * give an empty list.
	 */
	public List<TimelineBean> getAllTimeline() {
		List<TimelineBean> timelineList = new ArrayList<TimelineBean>();
		timelineDao = getRunTimeExceptionTimelineDao();
		QueryBuilder<TimelineBean, Integer> queryBuilder = timelineDao
				.queryBuilder();
		try {
			timelineList = queryBuilder.query();
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return timelineList;
	}

	public int addTimelineData(TimelineBean timeline) {
		timelineDao = getRunTimeExceptionTimelineDao();
		return timelineDao.create(timeline);
	}

	/**
	 * Only delegates to OrmLite's close. The singleton field still points at this helper
	 * afterwards.
	 */
	@Override
	public void close() {
		super.close();
	}

	/**
	 * clearTable deletes every row but keeps the table and its schema. Only java.sql.SQLException
	 * is caught, so an unchecked database error reaches the caller.
	 */
	public void clearVideosDatabase() {
		try {
			TableUtils.clearTable(getConnectionSource(), VideoBean.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}
	public void clearEventDatabase() {
		try {
			TableUtils.clearTable(getConnectionSource(), EventBean.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearSpeechDatabase() {
		try {
			TableUtils.clearTable(getConnectionSource(), SpeechBean.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearLeaderDatabase() {
		try {
			TableUtils.clearTable(getConnectionSource(), LeaderBean.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearPressReleaseDatabase() {
		try {
			TableUtils.clearTable(getConnectionSource(), PressReleaseBean.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearTwiiterDatabase() {
		try {
			TableUtils.clearTable(getConnectionSource(), TwitterBeanClass.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearVisionDatabase() {
		try {
			TableUtils.clearTable(getConnectionSource(), VisionDocBean.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearTimelineDatabase() {
		try {
			TableUtils.clearTable(getConnectionSource(), TimelineBean.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearYouTubeVideoDatabase() {
		try {
			TableUtils.clearTable(getConnectionSource(), YouTubeVideoBean.class);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Lazily cached DAO for the photo table, built the same way as the other getters.
	 */
	public RuntimeExceptionDao<PhotoBean, Integer> getRunTimeExceptionPhoyoBeanDao() {
		if (photoBeanDao == null) {
			photoBeanDao = getRuntimeExceptionDao(PhotoBean.class);
		}
		return photoBeanDao;
	}
	
	/**
	 * Inserts the photos one at a time with no enclosing transaction. If an insert throws, the
	 * earlier photos stay stored and the later ones are skipped. An empty list inserts nothing.
	 */
	public void setAllGalleryPhotoBeans(ArrayList<PhotoBean> photoBeans){
		for (int i = 0; i < photoBeans.size(); i++) {
			addGalleryPhotoBean(photoBeans.get(i));
		}
	}

	public int addGalleryPhotoBean(PhotoBean photoBean) {
		photoBeanDao = getRunTimeExceptionPhoyoBeanDao();
		return photoBeanDao.create(photoBean);
	}

	/**
	 * The level argument takes no part in the query. Every PhotoBean row is returned unordered, or
	 * an empty list if the query fails.
	 */
	public List<PhotoBean> getAllGalleryPhotoBeans(String level) {
		List<PhotoBean> list = new ArrayList<PhotoBean>();
		photoBeanDao = getRunTimeExceptionPhoyoBeanDao();
		QueryBuilder<PhotoBean, Integer> queryBuilder = photoBeanDao
				.queryBuilder();
		try {
			list = queryBuilder.query();
		} catch (android.database.SQLException e) {
			e.printStackTrace();
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
