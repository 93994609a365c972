/*
 * Tests the home screen: its launcher entry, first-run onboarding, the timer and stopwatch
 * buttons, the menu, the rate prompt counter, the app shortcuts and the stored id. launch opens
 * MainActivity with the launcher intent, optionally with another action as a shortcut sends it.
 * next reads the class of the next started activity, or null when none was started. The boarding
 * preference marks onboarding as done; without it, home sends the user on to BoardActivity.
 * Services started in a test are kept in a list, so stopServices destroys them all afterwards.
 */
package com.belromex.timeuntil.ui;

import static com.belromex.timeuntil.Screens.app;
import static com.belromex.timeuntil.Screens.assertMenu;
import static com.belromex.timeuntil.Screens.follow;
import static com.belromex.timeuntil.Screens.idle;
import static com.belromex.timeuntil.Screens.idleFor;
import static com.belromex.timeuntil.Screens.nextStarted;
import static com.belromex.timeuntil.Screens.nextStartedService;
import static com.belromex.timeuntil.Screens.open;
import static com.belromex.timeuntil.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.Button;

import com.belromex.timeuntil.R;
import com.belromex.timeuntil.stopwatch.StopwatchActivity;
import com.belromex.timeuntil.stopwatch.StopwatchService;
import com.belromex.timeuntil.timer.CountDownActivity;
import com.belromex.timeuntil.timer.TimerActivity;
import com.belromex.timeuntil.timer.TimerService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final List<ServiceController<?>> services = new ArrayList<>();

	@After
	public void stopServices() {
		for (ServiceController<?> service : services)
			service.destroy();
	}

	private MainActivity launch(String action) {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		if (action != null)
			intent.setAction(action);
		// Each launch builds a fresh home screen with the given intent and runs its whole
		// lifecycle.
		return open(MainActivity.class, intent);
	}

	private static void boarded() {
		prefs().edit().putBoolean("boarding", true).apply();
	}

	private static String next() {
		Intent intent = nextStarted();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void launcherIntentOpensHomeWithItsTwoButtons() throws Exception {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		// follow builds the screen that the launcher intent names, as the launcher would.
		MainActivity home = (MainActivity) follow(launcher);
		assertEquals("Timer", ((Button) home.findViewById(R.id.button_timer)).getText().toString());
		assertEquals("Stopwatch", ((Button) home.findViewById(R.id.button_stopwatch)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.button_timer).getVisibility());
	}

	@Test
	public void firstRunOpensOnboardingUntilItIsDone() {
		launch(null);
		// Onboarding opens only after looper time passes, hence the 100 ms.
		idleFor(100);
		assertEquals(BoardActivity.class.getName(), next());

		boarded();
		launch(null);
		idleFor(100);
		// Once boarded, a launch starts no other screen.
		assertNull(next());
	}

	@Test
	public void homeButtonsOpenSetUpOrTheRunningList() {
		boarded();
		MainActivity home = launch(null);
		home.findViewById(R.id.button_timer).performClick();
		assertEquals(TimerActivity.class.getName(), next());
		home.findViewById(R.id.button_stopwatch).performClick();
		assertEquals(StopwatchActivity.class.getName(), next());

		// With a timer and a stopwatch service running, the buttons open ListActivity with a type
		// extra instead of the set-up screens.
		services.add(Robolectric.buildService(TimerService.class,
				new Intent(app(), TimerService.class).putExtra("extra_date", 60L)).create().startCommand(0, 1));
		services.add(Robolectric.buildService(StopwatchService.class,
				new Intent(app(), StopwatchService.class)).create().startCommand(0, 1));
		home.findViewById(R.id.button_timer).performClick();
		Intent timers = nextStarted();
		assertEquals(ListActivity.class.getName(), timers.getComponent().getClassName());
		assertEquals("type_timers", timers.getStringExtra("extra_list_type"));
		home.findViewById(R.id.button_stopwatch).performClick();
		assertEquals("type_stopwatches", nextStarted().getStringExtra("extra_list_type"));
	}

	@Test
	public void menuOpensRateShareAndAbout() {
		boarded();
		MainActivity home = launch(null);
		// The vip item is hidden, while rate, share and about are visible.
		assertMenu(home, R.id.action_vip, R.id.action_rate, R.id.action_share, R.id.action_about);
		shadowOf(home).clickMenuItem(R.id.action_rate);
		assertEquals(RateActivity.class.getName(), next());
		shadowOf(home).clickMenuItem(R.id.action_share);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://app-page.example", share.getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(home).clickMenuItem(R.id.action_about);
		assertEquals(About.class.getName(), next());
	}

	private boolean rateOpensOnLaunch() {
		// True only when that launch started RateActivity. next also takes the intent off the
		// queue, so each launch is judged on its own.
		launch(null);
		return RateActivity.class.getName().equals(next());
	}

	@Test
	public void launchCounterOpensRateOnItsLaunchUpToThreeTimes() {
		// Before onboarding is done, no launch counts: rateCounter still reads 1 after three
		// launches.
		assertTrue(!rateOpensOnLaunch() && !rateOpensOnLaunch() && !rateOpensOnLaunch());
		assertEquals(1, prefs().getInt("rateCounter", 1));

		// The first prompt comes on the third counted launch, each later one four launches on.
		boarded();
		// Trace: launches 1 and 2 do not prompt; launch 3 does, and mratenumber becomes 1.
		assertTrue(!rateOpensOnLaunch() && !rateOpensOnLaunch() && rateOpensOnLaunch());
		assertEquals(1, prefs().getInt("mratenumber", 0));
		for (int prompt = 2; prompt <= 3; prompt++) {
			// Prompts 2 and 3 each come on the fourth launch after the previous one, and
			// mratenumber counts them.
			assertTrue(!rateOpensOnLaunch() && !rateOpensOnLaunch() && !rateOpensOnLaunch() && rateOpensOnLaunch());
			assertEquals(prompt, prefs().getInt("mratenumber", 0));
		}
		// After the third prompt, none of the next five launches prompts.
		for (int i = 0; i < 5; i++)
			assertTrue(!rateOpensOnLaunch());

		// With the counters set back and offerRate true, the launch must not prompt.
		prefs().edit().putInt("mratenumber", 0).putInt("rateCounter", 3).putBoolean("offerRate", true).apply();
		assertTrue(!rateOpensOnLaunch());
	}

	@Test
	public void shortcutsOpenTheStopwatchRunningOrStartTimers() throws Exception {
		boarded();
		// With offerRate true no rate prompt starts, so next() sees only the screen that the
		// shortcut opens.
		prefs().edit().putBoolean("offerRate", true).apply();
		List<String> declared = new ArrayList<>();
		ActivityInfo info = app().getPackageManager().getActivityInfo(
				launchComponent(), PackageManager.GET_META_DATA);
		// The launcher activity's android.app.shortcuts meta-data names the shortcut XML. Each
		// intent tag's android:action is collected in document order.
		XmlResourceParser parser = app().getResources().getXml(info.metaData.getInt("android.app.shortcuts"));
		for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next())
			if (event == XmlResourceParser.START_TAG && parser.getName().equals("intent"))
				declared.add(parser.getAttributeValue("http://schemas.android.com/apk/res/android", "action"));
		// Four shortcuts: the first opens a running stopwatch, and the other three start timers of
		// 5, 7 and 15 minutes.
		assertEquals(4, declared.size());

		launch(declared.get(0));
		// Home forwards the shortcut to the stopwatch, which starts running, as the pause label
		// shows.
		StopwatchActivity stopwatch = (StopwatchActivity) follow(nextStarted());
		assertEquals(stopwatch.getString(R.string.app_sec_pause),
				((Button) stopwatch.findViewById(R.id.button_start)).getText().toString());

		long[] minutes = {5, 7, 15};
		for (int i = 0; i < 3; i++) {
			// A shortcut timer has no hint, not the one of the timer before it.
			prefs().edit().putString("pref_hint", "Dentist").apply();
			launch(declared.get(i + 1));
			TimerActivity timer = (TimerActivity) follow(nextStarted());
			Intent start = nextStartedService();
			assertEquals(TimerService.class.getName(), start.getComponent().getClassName());
			// Minutes times 60 gives the seconds in extra_date; for example, 5 minutes is 300.
			assertEquals(minutes[i] * 60, start.getLongExtra("extra_date", 0));
			assertEquals(CountDownActivity.class.getName(), next());
			assertTrue(timer.isFinishing());
			assertNull(prefs().getString("pref_hint", null));
		}
	}

	private static android.content.ComponentName launchComponent() {
		return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()).getComponent();
	}

	@Test
	public void homeStoresOneUuidForItsCrashKeys() {
		boarded();
		launch(null);
		// Stored under referer. 36 is the length of a UUID in its usual hyphenated text form.
		String uuid = prefs().getString("referer", null);
		assertNotNull(uuid);
		assertEquals(36, uuid.length());
		launch(null);
		// A second launch keeps the first id instead of making a new one.
		assertEquals(uuid, prefs().getString("referer", null));
		idle();
	}
}
