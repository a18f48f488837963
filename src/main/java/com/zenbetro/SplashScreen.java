/*
 * Shows a splash layout and clears the preference flags that track background loaders. It starts
 * an event list download when online, then fills the local database with fixed timeline, vision
 * document and leader rows before moving on. makeDb runs synchronously inside onCreate and sets
 * isDbMade. A timer task checks that flag two seconds later, then opens FragmentChangeActivity and
 * finishes. On launches after the first, the three tables' clear methods run before the same rows
 * are written again. Pressing back cancels the pending timer.
 */
package com.zenbetro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.SharedPref.MyPreference;
import com.android.asynctask.Event_list_AsyncTask;
import com.android.bean.LeaderBean;
import com.android.bean.TimelineBean;
import com.android.bean.VisionDocBean;
import com.android.database.DatabaseHelper;
import com.android.helper.Helper;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Activity {
	/**
	 * Set only at the end of makeDb, which finishes inside onCreate before the timer is scheduled,
	 * so the timer thread sees it true unless makeDb threw.
	 */
	private boolean isDbMade = false;
	private DatabaseHelper dbhelper;
	private MyPreference pref;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		dbhelper = new DatabaseHelper(this);
		pref = new MyPreference(this);
		// The event flag is cleared here, so the check below in practice depends only on the
		// network.
		pref.setPreviousFragment(R.id.menu_home);
		pref.setIsEventServiceRunning(false);
		pref.setIsPressServiceRunning(false);
		pref.setIsVideoServiceRunning(false);
		pref.setIsTweetServiceRunning(false);
		pref.setIsSpeechServiceRunning(false);
		pref.setIsYouTubeServiceRunning(false);
		boolean isNetworkAvailable = new Helper(this).isNetworkAvailable();
		if (isNetworkAvailable
				&& !pref.isEventServiceRunning())
			new Event_list_AsyncTask(this)
					.execute("events", 9, 0);

		// Runs on the UI thread before the timer exists, so the database is filled before the
		// two-second delay even starts.
		makeDb();

		timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// The task runs once on the Timer's own thread; if isDbMade were false nothing
				// would open and the splash would stay on screen.
				if (isDbMade) {
					Intent i = new Intent(getApplicationContext(),
							FragmentChangeActivity.class);
					// No transition animation is shown, and finish removes the splash so going
					// back from the main screen does not return here.
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					finish();
				}
			}
		};
		// Delay of 2000 ms for a single run; onBackPressed cancels it.
		timer.schedule(task, 2000);
	}

	@Override
	public void onBackPressed() {
		// Leaving the splash stops its timer, so the main screen does not open after the user left.
		timer.cancel();
		super.onBackPressed();
	}

	public void makeDb() {
		// On first launch the stored flag is false and nothing is cleared; on later launches the
		// three tables are emptied so writeDataToDb inserts the same rows again.
		if (pref.isDbMade()) {
			dbhelper.clearLeaderDatabase();
			dbhelper.clearVisionDatabase();
			dbhelper.clearTimelineDatabase();
		}
		writeDataToDb();
		// Both flags are set only after all inserts: the field lets the timer proceed and the
		// stored flag makes the next launch clear first.
		isDbMade = true;
		pref.makeDb(true);
	}

	/**
	 * Inserts fixed rows: 13 timeline entries with ids 1 to 13, up to three vision documents, and
	 * 17 leader rows with ids 1 to 4 and 11 to 23. Text comes from literals or string resources
	 * and images from drawable ids.
	 */
	private void writeDataToDb() {
		dbhelper.addTimelineData(new TimelineBean(1, "Shri Atal Bihari Vajpayee",
				"1980-1986", "http://www.ataljee.org/",
				R.drawable.img_atalji1));
		dbhelper.addTimelineData(new TimelineBean(2, "Shri Lal Krishna Advani",
				"1986-1990", "http://www.lkadvani.in/eng/",
				R.drawable.img_lalkrishanji1));
		dbhelper.addTimelineData(new TimelineBean(3,
				"Dr. Murli Manohar Joshi", "1991-1993",
				"http://www.bjp.org/leadership/bjp-presidents/dr-murali-manohar-joshi",
				R.drawable.img_muralimanoharji1));
		dbhelper.addTimelineData(new TimelineBean(4, "Shri Lal Krishna Advani",
				"1993-1998", "http://www.lkadvani.in/eng/",
				R.drawable.img_lalkrishanji1));
		dbhelper.addTimelineData(new TimelineBean(5,
				"Late Shri Kushabhau Thakre", "1998-2000",
				"http://www.bjp.org/leadership/bjp-presidents/late-shri-kushabhau-thakre",
				R.drawable.img_keshuji1));
		dbhelper.addTimelineData(new TimelineBean(6, "Shri Bangaru Laxman",
				"2000-2001",
				"http://www.bjp.org/leadership/bjp-presidents/shri-bangaru-laxman",
				R.drawable.img_bangaru1));
		dbhelper.addTimelineData(new TimelineBean(7,
				"Late Shri K. Jana Krishnamurthy", "2001-2002",
				"http://www.bjp.org/leadership/bjp-presidents/late-shri-k-jana-krishnamurthy",
				R.drawable.img_kjanaji1));
		dbhelper.addTimelineData(new TimelineBean(8, "Shri M. Venkaiah Naidu",
				"2002-2004",
				"http://www.bjp.org/leadership/bjp-presidents/shri-m-venkaiah-naidu",
				R.drawable.img_venkayaji1));
		dbhelper.addTimelineData(new TimelineBean(9, "Shri Lal Krishna Advani",
				"2004-2005", "http://www.lkadvani.in/eng/",
				R.drawable.img_lalkrishanji1));
		dbhelper.addTimelineData(new TimelineBean(10, "Shri Rajnath Singh",
				"2005-2009", "http://www.rajnathsingh.in/",
				R.drawable.img_rajnathji1));
		dbhelper.addTimelineData(new TimelineBean(11, "Shri Nitin Gadkari",
				"2010-2013", "http://www.nitingadkari.org/",
				R.drawable.img_gadgariji1));
		dbhelper.addTimelineData(new TimelineBean(12, "Shri Rajnath Singh",
				"2013-2014", "http://www.rajnathsingh.in/",
				R.drawable.img_rajnathji1));
		
		// Takes its name and website from the same string resources as leaders 4 and 23, so
		// editing those strings changes all three rows.
		dbhelper.addTimelineData(new TimelineBean(13, getString(R.string.sixteenth_leader_name),
				"2014-present", getString(R.string.sixteenth_leader_website),
				R.drawable.img_amit_shah));
		// Rows 1 and 2 carry a subtitle and a PDF link in the last two fields; row 3 below leaves
		// the subtitle empty and stores the asset's HTML in the last field.
		dbhelper.addVisionData(new VisionDocBean(1, "IT Vision 2009",
				R.drawable.it_vision,
				"BJP's IT Vision\n for Transforming India, Empowering Bharat",
				"http://www.lkadvani.in/eng/images/stories/it-vision.pdf"));
		dbhelper.addVisionData(new VisionDocBean(2, "Infrastructure Vision 2009",
				R.drawable.infrastructure_new,
				"21st Century India's Century! ",
				"http://www.bjp.org/images/upload/pdf/infra_doc.pdf"));
		// Only the asset read is guarded: if opening or reading fails, the stack trace is printed,
		// vision row 3 is not added, and the leader inserts below still run.
		try {
	          InputStream is = getAssets().open("vision_doc.html");
	          // The buffer is sized from available() and filled by one read call, then decoded
	          // with the platform default charset.
	          int size = is.available();
	          byte[] buffer = new byte[size];
	          is.read(buffer);
	          is.close();
	          String html = new String(buffer);
	          dbhelper.addVisionData(new VisionDocBean(
						3,
						"Vision Document 2004",
						R.drawable.img_vision_document,
						"",
						html));
	        } catch (Exception e) {
	          e.printStackTrace();
	        }
		// The first group, ids 1 to 4, uses the first, second, fourth and sixteenth resource sets
		// in that order, so its ids do not match resource names.
		dbhelper.addLeaderData(new LeaderBean(1,
				getString(R.string.first_leader_name),
				getString(R.string.first_leader_about),
				getString(R.string.first_leader_website),
				getString(R.string.first_leader_twitter),
				R.drawable.img_atalji1));
		dbhelper.addLeaderData(new LeaderBean(2,
				getString(R.string.second_leader_name),
				getString(R.string.second_leader_about),
				getString(R.string.second_leader_website),
				getString(R.string.second_leader_twitter),
				R.drawable.img_lalkrishanji1));
		dbhelper.addLeaderData(new LeaderBean(3,
				getString(R.string.fourth_leader_name),
				getString(R.string.fourth_leader_about),
				getString(R.string.fourth_leader_website),
				getString(R.string.fourth_leader_twitter),
				R.drawable.img_modi));
		dbhelper.addLeaderData(new LeaderBean(4, getString(R.string.sixteenth_leader_name),
				getString(R.string.sixteenth_leader_about),
				getString(R.string.sixteenth_leader_website),
				getString(R.string.sixteenth_leader_twitter),
				R.drawable.img_amit_shah));
		// From here each leader id is the timeline id plus 10 with the same image. For example,
		// timeline 4 and leader 14 both use the second resource set's image, and timeline 13 pairs
		// with leader 23.
		dbhelper.addLeaderData(new LeaderBean(11, getString(R.string.first_leader_name),
				getString(R.string.first_leader_about),
				getString(R.string.first_leader_website),
				getString(R.string.first_leader_twitter),
				R.drawable.img_atalji1));
		dbhelper.addLeaderData(new LeaderBean(12, getString(R.string.second_leader_name),
				getString(R.string.second_leader_about),
				getString(R.string.second_leader_website),
				getString(R.string.second_leader_twitter),
				R.drawable.img_lalkrishanji1));
		// Uses the fifth resource set's text with the image of timeline row 3, keeping the plus-10
		// pairing.
		dbhelper.addLeaderData(new LeaderBean(13, getString(R.string.fifth_leader_name),
				getString(R.string.fifth_leader_about),
				getString(R.string.fifth_leader_website),
				getString(R.string.fifth_leader_twitter),
				R.drawable.img_muralimanoharji1));
		dbhelper.addLeaderData(new LeaderBean(14, getString(R.string.second_leader_name),
				getString(R.string.second_leader_about),
				getString(R.string.second_leader_website),
				getString(R.string.second_leader_twitter),
				R.drawable.img_lalkrishanji1));
		
		
		dbhelper.addLeaderData(new LeaderBean(15, getString(R.string.six_leader_name),
				getString(R.string.six_leader_about),
				getString(R.string.six_leader_website),
				getString(R.string.six_leader_twitter),
				R.drawable.img_keshuji1));
		dbhelper.addLeaderData(new LeaderBean(16, getString(R.string.seven_leader_name),
				getString(R.string.seven_leader_about),
				getString(R.string.seven_leader_website),
				getString(R.string.seven_leader_twitter),
				R.drawable.img_bangaru1));
		dbhelper.addLeaderData(new LeaderBean(17, getString(R.string.eighth_leader_name),
				getString(R.string.eighth_leader_about),
				getString(R.string.eighth_leader_website),
				getString(R.string.eighth_leader_twitter),
				R.drawable.img_kjanaji1));
		dbhelper.addLeaderData(new LeaderBean(18, getString(R.string.nineth_leader_name),
				getString(R.string.nineth_leader_about),
				getString(R.string.nineth_leader_website),
				getString(R.string.nineth_leader_twitter),
				R.drawable.img_venkayaji1));
		// A person who appears again reuses one resource set, as with ids 12, 14 and 19 here and
		// ids 20 and 22 below.
		dbhelper.addLeaderData(new LeaderBean(19, getString(R.string.second_leader_name),
				getString(R.string.second_leader_about),
				getString(R.string.second_leader_website),
				getString(R.string.second_leader_twitter),
				R.drawable.img_lalkrishanji1));
		dbhelper.addLeaderData(new LeaderBean(20, getString(R.string.third_leader_name),
				getString(R.string.third_leader_about),
				getString(R.string.third_leader_website),
				getString(R.string.third_leader_twitter),
				R.drawable.img_rajnathji1));
		dbhelper.addLeaderData(new LeaderBean(21, getString(R.string.tenth_leader_name),
				getString(R.string.tenth_leader_about),
				getString(R.string.tenth_leader_website),
				getString(R.string.tenth_leader_twitter),
				R.drawable.img_gadgariji1));
		dbhelper.addLeaderData(new LeaderBean(22, getString(R.string.third_leader_name),
				getString(R.string.third_leader_about),
				getString(R.string.third_leader_website),
				getString(R.string.third_leader_twitter),
				R.drawable.img_rajnathji1));
		dbhelper.addLeaderData(new LeaderBean(23, getString(R.string.sixteenth_leader_name),
				getString(R.string.sixteenth_leader_about),
				getString(R.string.sixteenth_leader_website),
				getString(R.string.sixteenth_leader_twitter),
				R.drawable.img_amit_shah));
	}
}
