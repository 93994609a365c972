/*
 * Tests the stopwatch screen and its background service under Robolectric; idleFor advances the
 * main looper clock to stand in for elapsed time. Each call to open builds a new screen and
 * rebinds controller, screen and stopwatch, so a second open in a test replaces the earlier
 * references. The service field holds the last service that startService built. stopService
 * destroys it after each test unless the test already did so and set the field to null. Laps are
 * read as the TextView children of the scroll layout, with the newest at index 0.
 */
package com.belromex.timeuntil.stopwatch;

import static com.belromex.timeuntil.Screens.app;
import static com.belromex.timeuntil.Screens.await;
import static com.belromex.timeuntil.Screens.idle;
import static com.belromex.timeuntil.Screens.idleFor;
import static com.belromex.timeuntil.Screens.nextStarted;
import static com.belromex.timeuntil.Screens.nextStartedService;
import static com.belromex.timeuntil.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.belromex.timeuntil.R;

import timing.TimeFormat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {
	private ActivityController<StopwatchActivity> controller;
	private StopwatchActivity screen;
	/**
	 * The chronometer view inside the current screen, looked up again on each open.
	 */
	private SuperStopwatch stopwatch;
	private ServiceController<StopwatchService> service;

	@After
	public void stopService() {
		// Tests that destroy the service themselves null this field, so it is not destroyed a
		// second time here.
		if (service != null)
			service.destroy();
	}

	private void open() {
		// Kept as a controller so that a test can later pause the screen and so trigger the
		// hand-off to the service.
		controller = Robolectric.buildActivity(StopwatchActivity.class).setup();
		screen = controller.get();
		stopwatch = screen.findViewById(R.id.chronometer);
		// Robolectric's window stays hidden; the view is told that it shows, as on a screen.
		stopwatch.dispatchWindowVisibilityChanged(View.VISIBLE);
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
	}

	private LinearLayout laps() {
		return screen.findViewById(R.id.scroll_layout);
	}

	private String lap(int index) {
		// Index 0 is the newest lap, since the list shows the newest first.
		return ((TextView) laps().getChildAt(index)).getText().toString();
	}

	@Test
	public void resumingDoesNotCountThePause() {
		open();
		click(R.id.button_start);
		// Trace: 5 s running, 10 s paused, then 2 s running gives 7000 ms of elapsed time, within
		// 2 ms.
		idleFor(5000);
		click(R.id.button_start);
		// While the stopwatch is paused, the lap button reads as reset.
		assertEquals(screen.getString(R.string.app_sec_reset), ((Button) screen.findViewById(R.id.button_lap)).getText());
		idleFor(10000);
		click(R.id.button_start);
		idleFor(2000);
		assertEquals(7000, stopwatch.getElapsedTime(), 2);
	}

	@Test
	public void lapsListNewestFirstCumulativeOrSplitAsStored() {
		open();
		click(R.id.button_start);
		idleFor(3000);
		click(R.id.button_lap);
		assertEquals("#1 00:00:03,000", lap(0));

		((SwitchCompat) screen.findViewById(R.id.switch_skip)).setChecked(true);
		// Turning the switch on makes new laps show the split since the previous lap instead of
		// the running total, and the choice is saved at once.
		assertTrue(prefs().getBoolean("skip_stopwatch", false));
		long first = stopwatch.getElapsedTime();
		idleFor(2000);
		long split = stopwatch.getElapsedTime() - first;
		assertTrue(split >= 2000);
		click(R.id.button_lap);
		assertEquals("#2 " + TimeFormat.formatTime(split), lap(0));
		assertEquals("#1 00:00:03,000", lap(1));

		// A split across a pause counts the running time before and after it, not the pause.
		long second = stopwatch.getElapsedTime();
		idleFor(1500);
		click(R.id.button_start);
		idleFor(4000);
		click(R.id.button_start);
		idleFor(1000);
		click(R.id.button_lap);
		assertEquals("#3 " + TimeFormat.formatTime(stopwatch.getElapsedTime() - second), lap(0));
		// 1500 ms before the pause plus 1000 ms after it give the 2500 ms lower bound; the 4000 ms
		// paused add nothing.
		assertTrue(stopwatch.getElapsedTime() - second >= 2500);

		// A fresh screen restores the switch from preferences.
		open();
		assertTrue(((SwitchCompat) screen.findViewById(R.id.switch_skip)).isChecked());
	}

	@Test
	public void resetClearsTimeAndLapsAndShareSendsThem() {
		open();
		click(R.id.button_start);
		idleFor(1500);
		click(R.id.button_lap);
		idleFor(1000);
		click(R.id.button_lap);
		click(R.id.button_menu);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the app name, then the laps oldest first, which is the reverse of the
		// list's order.
		assertEquals("Time Until\n" + lap(1) + "\n" + lap(0), share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("#1 00:00:01,500", lap(1));

		// Pausing turns the lap button into reset, so the next click clears both the time and the
		// laps.
		click(R.id.button_start);
		click(R.id.button_lap);
		assertEquals("00:00:00,000", stopwatch.getText().toString());
		assertEquals(0, laps().getChildCount());
		click(R.id.button_menu);
		Intent empty = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		// With no laps, the shared text is only the header line.
		assertEquals("Time Until", empty.getStringExtra(Intent.EXTRA_TEXT));
		click(R.id.button_start);
		idleFor(1000);
		// After a reset the count starts again from zero: 1 s of running reads 1000 ms.
		assertEquals(1000, stopwatch.getElapsedTime(), 2);
	}

	@Test
	public void thousandthLapAsksBeforeClearingTheList() {
		open();
		click(R.id.button_start);
		// All 1000 laps are taken at once without idling, so each is stored at nearly the same
		// time.
		for (int i = 0; i < 1000; i++)
			click(R.id.button_lap);
		assertEquals(1000, laps().getChildCount());
		assertNull(ShadowDialog.getLatestDialog());

		// The 1001st lap opens a dialog and leaves the list untouched until the user confirms.
		// Confirming clears the list, and the new lap becomes #1.
		click(R.id.button_lap);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(1000, laps().getChildCount());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, laps().getChildCount());
		assertTrue(lap(0).startsWith("#1 "));
	}

	private StopwatchService startService(Intent intent) {
		// startCommand(0, 1) delivers the intent with no flags and start id 1.
		service = Robolectric.buildService(StopwatchService.class, intent).create().startCommand(0, 1);
		return service.get();
	}

	@Test
	public void leavingWhileRunningHandsTheCountToTheServiceAndBack() throws Exception {
		open();
		click(R.id.button_start);
		idleFor(4000);
		// Pausing the screen while it runs starts the service with the elapsed time in
		// stopwatch_time, here the 4000 ms counted.
		controller.pause();
		Intent handOff = nextStartedService();
		assertEquals(StopwatchService.class.getName(), handOff.getComponent().getClassName());
		assertEquals(4000, handOff.getLongExtra("stopwatch_time", 0));

		StopwatchService running = startService(handOff);
		assertTrue(StopwatchService.isRunning);
		// The notification is posted from work on another thread, so await polls until it appears.
		await(() -> shadowOf(running).getLastForegroundNotification() != null);
		String shown = shadowOf(running).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE);
		// The title must show a time between 5 and 9 seconds, which is past the 4000 ms handed
		// over.
		assertTrue(shown, shown.matches("00:00:0[5-9],\\d{3}"));

		open();
		// Reopening the screen stops the service and takes over its count. The screen keeps
		// running, as the pause label on the start button shows.
		assertEquals(StopwatchService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		// The service's count grows in steps of a second, so the screen may trail it by one.
		assertTrue(stopwatch.getElapsedTime() >= 5000);
		assertEquals(StopwatchService.baseTime, stopwatch.getElapsedTime(), 1000);
		assertEquals(screen.getString(R.string.app_sec_pause), ((Button) screen.findViewById(R.id.button_start)).getText());
		service.destroy();
		service = null;
		// isRunning is static and is cleared when the service is destroyed.
		assertFalse(StopwatchService.isRunning);
	}

	@Test
	public void serviceAddsTheDelayBeforeItStartsAndIsNotStartedWithNotificationsOff() {
		// stopwatch_delta carries a send time 250 ms in the past. The service adds the time since
		// then, so baseTime is 5000 + 250 plus at most the time the start-up took.
		long sent = System.currentTimeMillis();
		startService(new Intent(app(), StopwatchService.class).putExtra("stopwatch_time", 5000L)
				.putExtra("stopwatch_delta", sent - 250));
		long handled = System.currentTimeMillis() - sent;
		assertTrue(StopwatchService.baseTime >= 5250 && StopwatchService.baseTime <= 5250 + handled);
		service.destroy();
		service = null;

		// With notifications turned off in preferences, pausing the running screen starts none of
		// the app's services.
		prefs().edit().putBoolean("pref_notification", false).apply();
		open();
		click(R.id.button_start);
		controller.pause();
		assertNull(nextStartedService());
	}
}
