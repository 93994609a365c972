/*
 * Robolectric tests of ListActivity and the About screen. List tests start a real TimerService or
 * StopwatchService through the service field, so stopService can destroy it after each test even
 * when an assertion fails. openList opens the list for one type and waits for its first result.
 * row then lays the RecyclerView out so a row can be read and clicked. The tests check the row
 * text, where a row click or the add button leads, delete only after a positive confirm, and the
 * About text, link and accept action.
 */
package com.belromex.timeuntil.ui;

import static com.belromex.timeuntil.Screens.app;
import static com.belromex.timeuntil.Screens.await;
import static com.belromex.timeuntil.Screens.idle;
import static com.belromex.timeuntil.Screens.nextStarted;
import static com.belromex.timeuntil.Screens.open;
import static com.belromex.timeuntil.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.timeuntil.R;
import com.belromex.timeuntil.stopwatch.StopwatchActivity;
import com.belromex.timeuntil.stopwatch.StopwatchService;
import com.belromex.timeuntil.timer.CountDownActivity;
import com.belromex.timeuntil.timer.TimerActivity;
import com.belromex.timeuntil.timer.TimerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListAndAboutTest {
	/**
	 * Stays null in tests that start no service, such as the About test, which is why stopService
	 * checks before destroying.
	 */
	private ServiceController<?> service;

	@After
	public void stopService() {
		if (service != null)
			service.destroy();
	}

	private static ListActivity openList(String type) throws Exception {
		ListActivity list = open(ListActivity.class, new Intent(app(), ListActivity.class).putExtra("extra_list_type", type));
		// The wait ends on either outcome, so callers can assert an empty list as well as a filled
		// one; it does not wait for any particular item count.
		await(() -> list.emptyText.getVisibility() == View.VISIBLE || list.adapter.getItemCount() > 0);
		return list;
	}

	private static View row(ListActivity list) {
		RecyclerView recycler = list.recyclerView;
		// Measuring and laying out with exact 480 by 800 sizes makes the RecyclerView bind its
		// rows now, so getChildAt(0) returns the first row; it is null when the adapter has no
		// items.
		recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 480, 800);
		return recycler.getChildAt(0);
	}

	@Test
	public void runningTimerIsListedOpenedAndDeletedAfterConfirm() throws Exception {
		prefs().edit().putString("pref_hint", "Exam").apply();
		// The timer starts from extra_date 60, and the expected row text uses
		// TimerService.getEndTime instead of a fixed time; the hint pref set just above supplies
		// the row's label.
		service = Robolectric.buildService(TimerService.class,
				new Intent(app(), TimerService.class).putExtra("extra_date", 60L)).create().startCommand(0, 1);
		ListActivity list = openList("type_timers");
		assertEquals(View.GONE, list.emptyText.getVisibility());
		View row = row(list);
		assertEquals("Exam\n" + TimerService.getEndTime(), ((TextView) row).getText().toString());

		row.performClick();
		assertEquals(CountDownActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Cancelling the confirm dialog must record no stop request; only the second long press,
		// confirmed with the positive button, stops TimerService.
		row.performLongClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(null, shadowOf(app()).getNextStoppedService());
		row.performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(TimerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		// The list is empty at once, before the system ends the service.
		assertEquals(View.VISIBLE, list.emptyText.getVisibility());
		assertEquals(0, list.adapter.getItemCount());
	}

	@Test
	public void eachListShowsItsOwnTypeAndAddOpensItsSetUp() throws Exception {
		// 61000 ms is 1 min 1 s, so the stopwatch row starts with 00:01:; only that prefix is
		// checked because the clock moves on before the row is read.
		service = Robolectric.buildService(StopwatchService.class,
				new Intent(app(), StopwatchService.class).putExtra("stopwatch_time", 61000L)
						.putExtra("stopwatch_delta", System.currentTimeMillis())).create().startCommand(0, 1);
		ListActivity timers = openList("type_timers");
		// The timers list stays empty even with a stopwatch running, so each list holds only its
		// own type.
		assertEquals(View.VISIBLE, timers.emptyText.getVisibility());
		timers.findViewById(R.id.button_add).performClick();
		assertEquals(TimerActivity.class.getName(), nextStarted().getComponent().getClassName());

		ListActivity stopwatches = openList("type_stopwatches");
		assertTrue(((TextView) row(stopwatches)).getText().toString().startsWith("Stopwatch\n00:01:"));
		row(stopwatches).performClick();
		assertEquals(StopwatchActivity.class.getName(), nextStarted().getComponent().getClassName());
		stopwatches.findViewById(R.id.button_add).performClick();
		assertEquals(StopwatchActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aboutShowsVersionWithPatchAndOpensItsLink() {
		About about = open(About.class);
		String text = ((TextView) about.findViewById(R.id.text_about)).getText().toString();
		assertTrue(text, text.startsWith("Time Until v6.0\nBuild: 260, Patch: 1\n\n"));
		assertTrue(text.contains("support@apps.example"));

		about.findViewById(R.id.button_github).performClick();
		Intent github = nextStarted();
		assertEquals(Intent.ACTION_VIEW, github.getAction());
		assertEquals("https://apps.example/github", github.getDataString());
		shadowOf(about).clickMenuItem(R.id.action_about_accept);
		assertTrue(about.isFinishing());
	}
}
