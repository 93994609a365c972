/*
 * Static helpers that the Robolectric tests share. Screens are started through Robolectric's
 * build-and-setup path, so each runs its lifecycle up to resumed. Started activities and services
 * are taken off the application's shadow queues. The main looper is driven by hand, since nothing
 * runs on it between test calls. Tests read and write the app's shared preferences through the
 * same Preferences singleton the app uses, so a value put there is seen by the screens. await
 * mixes real sleeping with looper idling for work that other threads post.
 */
package com.belromex.timeuntil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import core.Preferences;

/**
 * What the tests share: starting screens as the app does, the main looper, and the app's records.
 */
public final class Screens {
	private Screens() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static SharedPreferences prefs() {
		return Preferences.getInstance().prefs;
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so the returned screen
	 * has built its views and menu.
	 */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(app(), screen));
	}

	/** Opens the screen that the last started-activity intent names, with that intent. */
	public static Activity follow(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component. Its class is loaded and checked to be an
		// Activity, then built with that same intent so its extras reach the screen.
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	public static Intent nextStarted() {
		// Each call removes one intent from the shadow's queue, so repeated calls walk through the
		// starts in order and return null once the queue is empty.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The next service that the app's own code started, past those that analytics starts in the background. */
	public static Intent nextStartedService() {
		Intent intent = shadowOf(app()).getNextStartedService();
		// Intents whose class lies outside the app's package are taken off the queue and dropped.
		// A null from the queue ends the loop and is returned as is.
		while (intent != null && !intent.getComponent().getClassName().startsWith("com.belromex.timeuntil."))
			intent = shadowOf(app()).getNextStartedService();
		return intent;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Checks the options menu that the screen built: the shown items visible, the hidden one not. */
	public static void assertMenu(Activity screen, int hidden, int... shown) {
		// Idling first lets posted work, such as a deferred menu rebuild, run before the menu is
		// read.
		idle();
		Menu menu = shadowOf(screen).getOptionsMenu();
		for (int item : shown)
			assertTrue(menu.findItem(item).isVisible());
		assertFalse(menu.findItem(hidden).isVisible());
	}

	/** The first view of the given type in the tree under root, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		// Depth-first, with a view checked before its children, so when matches nest the outermost
		// one is returned.
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Waits, running the main looper, until work on other threads makes the condition true. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Fails after five seconds of wall-clock time. Each round sleeps 20 ms so other threads
		// can progress, then idles the looper to run what they posted.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}
}
