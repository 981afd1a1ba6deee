/*
 * Test helpers for the screen tests. server() starts the StubServer and, through reflection,
 * cancels the previous test's Volley queue and resets static singletons so that each test builds
 * them again. launch() builds on server() by opening MainActivity and HomePageActivity and waiting
 * until Home has loaded. Tests then call login, start, the wait helpers and the network switches
 * (offline, silent), and read what a screen shows through texts, tabs and row.
 */
package com.melretia.healthy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.melretia.healthy.net.HttpResponseUtils;
import com.google.gson.Gson;
import com.melretia.healthy.activity.HomePageActivity;
import com.melretia.healthy.activity.MainActivity;
import com.melretia.healthy.server.StubServer;
import com.melretia.healthy.server.UserRoutes;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/** What the screen tests share: the stand-in server, fresh app singletons, waiting for replies. */
public class Screens {

	/** Starts the stand-in server (once) and forgets the singletons an earlier test's app left. */
	public static StubServer server() throws Exception {
		StubServer server = StubServer.start();
		// Reads the static singleton; it is null when no earlier test has created the HTTP helper.
		Object http = field(HttpResponseUtils.class, "httpUtils").get(null);
		if (http != null) {
			// replies still on their way belong to the earlier test: they are not delivered
			RequestQueue queue = (RequestQueue) field(HttpResponseUtils.class, "mSingleQueue").get(http);
			// The predicate accepts every request, so the queue drops all pending replies; stop()
			// then halts its dispatcher threads.
			queue.cancelAll(request -> true);
			queue.stop();
		}
		// Once the field is null, the next getInstace call builds a new helper with a new queue.
		clear(HttpResponseUtils.class, "httpUtils");
		// set at once, not cleared: a reply of the earlier test still being read asks for it too
		field(SharePreferenceUtil.class, "preferenceUtil").set(null, new SharePreferenceUtil(RuntimeEnvironment.getApplication()));
		// This static keeps its value across tests in the same JVM, so it is reset to a fixed
		// value before each test.
		MainActivity.resumeTab = 2;
		if (ImageLoader.getInstance().isInited()) {
			// Destroying the loader lets Home initialise it again with this test's application.
			ImageLoader.getInstance().destroy();
		}
		return server;
	}

	/**
	 * Opens the app as a device does: the stand-in server, the main screen and its first shown tab,
	 * Home (which sets up the image loader the other screens use).
	 */
	public static MainActivity launch() throws Exception {
		server();
		MainActivity main = start(MainActivity.class);
		// Home is built as its own activity so that the test can reach its views directly.
		HomePageActivity home = start(HomePageActivity.class);
		// Home's replies must not arrive in a later test, where no image loader is set up.
		ViewPager pager = (ViewPager) home.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content)
				.getView().findViewById(R.id.viewPager);
		ListView list = (ListView) home.findViewById(R.id.introlist);
		// Waits until the pager has an adapter and the intro list holds more than two items, which
		// means Home's requests have been answered.
		waitUntil(() -> pager.getAdapter() != null && list.getAdapter().getCount() > 2);
		return main;
	}

	private static void clear(Class<?> type, String name) throws Exception {
		// The instance argument is ignored for a static field, so null is passed.
		field(type, name).set(null, null);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		// getDeclaredField finds only fields declared on that exact class and throws
		// NoSuchFieldException if the field is renamed.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * Makes the server know a user with that mobile (password "abc123" when new) and stores it as
	 * the logged-in user, as LoginActivity does after a login.
	 */
	public static Map<String, Object> login(String mobile) throws Exception {
		// Goes through the server's shared store, so later requests from the app find this user.
		Map<String, Object> user = UserRoutes.user(StubServer.start().store, mobile, "abc123");
		SharePreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setUser(new Gson().toJson(user));
		return user;
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs the activity through create, start, resume and visible before returning it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets the main looper run until the condition holds (the server answers on other threads). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Allows at most 500 rounds of about 20 ms each, roughly ten seconds. The looper is idled
		// before each check, so a condition that is already true returns after one round.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the screen did not show the result in time");
	}

	/** Lets the main looper run until every request sent so far has had its reply delivered. */
	public static void waitUntilAnswered() throws Exception {
		Object queue = field(HttpResponseUtils.class, "mSingleQueue").get(HttpResponseUtils.getInstace(RuntimeEnvironment.getApplication()));
		// Volley keeps each request in this set until it is finished. Volley also locks this set
		// while it changes it, so the check below takes the same lock.
		Set<?> current = (Set<?>) field(RequestQueue.class, "mCurrentRequests").get(queue);
		waitUntil(() -> {
			synchronized (current) {
				return current.isEmpty();
			}
		});
	}

	/**
	 * Waits, without running the main looper, until the server has stored what the app sent: its
	 * reply is not read yet.
	 */
	public static void waitUntilStored(Callable<Boolean> stored) throws Exception {
		// Checks before the first sleep. The main looper is never idled here, so replies stay
		// queued and are not handled.
		for (int i = 0; !stored.call(); i++) {
			if (i == 500) {
				throw new AssertionError("the server did not store it in time");
			}
			Thread.sleep(20);
		}
	}

	/** Does the step with the network down (the app's requests find nothing listening) until the screen shows it. */
	public static void offline(Runnable step, Callable<Boolean> shown) throws Exception {
		// Binding and then closing the socket gives a port number with nothing listening on it, so
		// connections there are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// try-with-resources restores the proxy port even when the step or the wait throws.
		try (AutoCloseable network = proxy(closed)) {
			step.run();
			waitUntil(shown);
		}
	}

	/**
	 * Until closed, the app's requests reach a server that takes them and does not answer; closing
	 * it makes them fail.
	 */
	public static AutoCloseable silent() throws Exception {
		// The socket is bound but accept() is never called, so the OS queues connections and no
		// reply ever comes back.
		return proxy(new ServerSocket(0));
	}

	/** Sends the app's requests to that socket's port, forgetting earlier toasts, until closed. */
	private static AutoCloseable proxy(ServerSocket socket) {
		// Saves the previous value so that closing can put it back.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		// Clearing toasts means failed() sees only toasts raised while this proxy is in place.
		ShadowToast.reset();
		return () -> {
			socket.close();
			System.setProperty("http.proxyPort", port);
		};
	}

	/** Whether the latest toast tells that the server could not be reached. */
	public static boolean failed() {
		// Compares the latest toast with one exact text. When there is no toast the result is
		// null, and this returns false.
		return "服务器连接失败！".equals(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Presses Back on the screen. True when that ended the app: its System.exit is stopped here, as
	 * it would end the tests too.
	 */
	@SuppressWarnings("removal")
	public static boolean back(Activity activity) {
		SecurityManager before = System.getSecurityManager();
		// The empty checkPermission allows every other operation. Only checkExit throws, so a
		// System.exit call surfaces as a SecurityException from dispatchKeyEvent.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			return false;
		} catch (SecurityException exit) {
			return true;
		} finally {
			// Restores the previous manager whichever way the key press ended.
			System.setSecurityManager(before);
		}
	}

	/** The row a list shows for that position (header and footer counted), or null when off screen. */
	public static View row(ListView list, int position) {
		// getChildAt returns null for an index outside the visible children. For example, position
		// 3 with the first visible position 5 gives index -2 and therefore null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The tab titles in their order, the current one in brackets. */
	public static String tabs(TabHost tabHost) {
		StringBuilder out = new StringBuilder();
		// Tags are read as "tab1", "tab2" and so on until the first one that is missing. Tab
		// indexes start at 0, so tag i is compared with current tab i-1.
		for (int i = 1; shadowOf(tabHost).getSpecByTag("tab" + i) != null; i++) {
			View indicator = shadowOf(shadowOf(tabHost).getSpecByTag("tab" + i)).getIndicatorAsView();
			String title = ((TextView) indicator.findViewById(R.id.tvTitle)).getText().toString();
			out.append(i > 1 ? " " : "").append(i - 1 == tabHost.getCurrentTab() ? "[" + title + "]" : title);
		}
		return out.toString();
	}

	/** The texts a screen shows, one visible TextView a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		// A view that is not visible returns nothing for itself or any of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			// Walks the tree depth first in child order, so the lines follow the layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
