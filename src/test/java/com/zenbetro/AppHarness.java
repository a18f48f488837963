/*
 * Base for the app tests: each test resets shared state, starts the app through its splash with
 * launch, then taps and reads views of the fragment in the content frame. Looper idling, through
 * idle and the polling waitUntil, is how background fetches post their results before assertions
 * run. Network behaviour is steered by the http.proxyPort system property, which holdPortal,
 * portalAnswering and openWithoutPortal change and restorePortal puts back after each test. stub
 * calls ignore that property and reach the loopback server at STUB directly.
 */
package com.zenbetro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.SharedPref.MyPreference;
import com.android.database.DatabaseHelper;
import com.android.fragments.MenuFragment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app the way its users do (SplashScreen, then FragmentChangeActivity) against the
 * loopback stub server, and drives it from the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppHarness {
	/**
	 * Can be overridden with the stub.url system property; the default is a loopback port.
	 */
	protected static final String STUB = System.getProperty("stub.url", "http://127.0.0.1:18765");
	/**
	 * Read once when the class loads, so every test restores the same value.
	 */
	private static final String PORTAL_PORT = System.getProperty("http.proxyPort");
	protected ActivityController<FragmentChangeActivity> controller;
	protected FragmentChangeActivity activity;
	protected MyPreference pref;

	@Before
	public void resetAppState() throws Exception {
		// The helper singleton and the menu label outlive one test's application.
		Field f = DatabaseHelper.class.getDeclaredField("dbhelper");
		// The field is private, so reflection clears it; setting a static field ignores the
		// instance argument.
		f.setAccessible(true);
		f.set(null, null);
		MenuFragment.twitterText = null;
		// Runs before anything starts; stub throws if the server does not answer, which fails the
		// test early.
		stub("POST", "/_stub/reset");
		pref = new MyPreference(RuntimeEnvironment.getApplication());
	}

	@After
	public void restorePortal() {
		System.setProperty("http.proxyPort", PORTAL_PORT);
	}

	/** Runs the splash (database rows, first events fetch) and returns the intent its timer starts. */
	protected Intent splash() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		// A one-element array lets the anonymous callable keep the intent, since it can only
		// capture final locals.
		final Intent[] opened = new Intent[1];
		waitUntil("the splash timer", new Callable<Boolean>() {
			public Boolean call() {
				if (opened[0] == null)
					opened[0] = nextStarted();
				// Also waits for the event service flag to clear, so the splash's first fetch has
				// ended before the main screen starts.
				return opened[0] != null && !pref.isEventServiceRunning();
			}
		});
		return opened[0];
	}

	/** Starts the app as its users do: the splash, then the main screen its timer opens. */
	protected FragmentChangeActivity launch() throws Exception {
		// setup takes the activity through create, start and resume with the intent the splash
		// fired.
		controller = Robolectric.buildActivity(FragmentChangeActivity.class, splash()).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds, so tasks can post their results. */
	protected void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// Fifteen seconds of wall time; the 20 ms sleep between polls gives background threads
		// time to post work that the next idle runs.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/** Taps a view of the activity: a menu item, the menu button or a toolbar icon. */
	protected void tap(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected Fragment content() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	protected <T extends View> T view(int id) {
		// Searches only the content fragment's views; views outside it, such as the menu button,
		// are reached through tap.
		return content().getView().findViewById(id);
	}

	/** Waits for a list to hold at least count rows (footer and header rows excluded). */
	protected ListView waitForRows(final ListView list, final int count) throws Exception {
		waitUntil(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				// A list with a header or footer returns a wrapping adapter whose count includes
				// them: a count of 11 with one footer is 10 rows.
				return list.getAdapter() != null && list.getAdapter().getCount()
						- list.getHeaderViewsCount() - list.getFooterViewsCount() >= count;
			}
		});
		return list;
	}

	/** Lays the list out, as a screen does, so rows are bound and paging runs. */
	protected void layout(View v) {
		// 720 by 1280 px is the configured 360 by 640 dp screen at the xhdpi factor of 2.
		v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 720, 1280);
		idle();
	}

	protected void clickRow(ListView list, int position) {
		// Position and id decide which item the listener sees; the view passed is always the first
		// child.
		list.performItemClick(list.getChildAt(0), position, list.getAdapter().getItemId(position));
		idle();
	}

	/** Scrolls to the end of the list and taps its footer with a finger: down and up on its middle. */
	protected void touchFooter(ListView list) {
		list.scrollListBy(list.getHeight());
		// The adapter count includes the footer, so count minus 1 is the footer's position, and
		// subtracting the first visible position gives its child index: 15 - 1 - 8 = 6.
		View row = list.getChildAt(list.getAdapter().getCount() - 1 - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Advancing the looper clock by a second lets the list's delayed tap handling run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	protected void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only going offline changes anything; passing true leaves the network as it was.
		if (!online)
			shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected Intent nextStarted() {
		// Each call removes the intent it returns; the result is null when no activity has started
		// since the last call.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The broadcasts with this action the app has sent. */
	protected List<Intent> broadcasts(String action) {
		List<Intent> found = new ArrayList<Intent>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (action.equals(i.getAction()))
				found.add(i);
		return found;
	}

	/** How many receivers are registered for this action. */
	protected int receivers(String action) {
		// Counts receivers on the application, so a receiver still registered by a screen that has
		// gone shows up here.
		return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
	}

	/**
	 * Points the app's proxy setting at a loopback port that takes connections and answers none,
	 * so a fetch stays running until the port is closed.
	 */
	protected ServerSocket holdPortal() throws Exception {
		// Port 0 lets the system pick a free port. With a backlog of 50, connections are accepted
		// but never read, so no reply comes until the caller closes the socket.
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		return silent;
	}

	/** Points the app's proxy setting at a loopback server that gives every request this reply. */
	protected HttpServer portalAnswering(final String reply) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = reply.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/**
	 * Opens a menu item while the portal cannot be reached (the proxy setting points at a closed
	 * port) and waits until its fetch has ended.
	 */
	protected void openWithoutPortal(int item, Callable<Boolean> fetchEnded) throws Exception {
		// Connections to port 1 on loopback are expected to be refused at once.
		System.setProperty("http.proxyPort", "1");
		try {
			tap(R.id.menuButton);
			tap(item);
			waitUntil("the failed fetch", fetchEnded);
		} finally {
			// Runs in finally, so a timed-out wait still puts the proxy port back.
			restorePortal();
		}
	}

	/** Calls the stub server directly (not through the app's proxy setting). */
	protected static String stub(String method, String path) throws Exception {
		// NO_PROXY keeps this call off the proxy port that the other helpers redirect.
		HttpURLConnection con = (HttpURLConnection) new URL(STUB + path).openConnection(Proxy.NO_PROXY);
		con.setRequestMethod(method);
		if (method.equals("POST")) {
			con.setDoOutput(true);
			// Opening and closing the output stream sends an empty body before the response is
			// read.
			con.getOutputStream().close();
		}
		InputStream in = con.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toString("UTF-8");
	}
}
