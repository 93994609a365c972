/*
 * Tests the timer flow under Robolectric. The set-up screen passes the time to the date screen.
 * TimerService counts down in a foreground notification and sets an alarm for the end. The
 * countdown screen polls the service, and the alarm leads to a finish notification and screen; a
 * small dialog is reached from the running notification. startTimer builds the service with the
 * seconds to run in extra_date and keeps its controller, so stopTimer destroys it after each test;
 * tests that destroy it themselves null the field. The service's state is read through its static
 * methods, so screens opened later in a test see the same running timer. Times measured against
 * the real clock are given a few seconds of slack.
 */
package com.belromex.timeuntil.timer;

import static com.belromex.timeuntil.Screens.app;
import static com.belromex.timeuntil.Screens.await;
import static com.belromex.timeuntil.Screens.find;
import static com.belromex.timeuntil.Screens.idle;
import static com.belromex.timeuntil.Screens.nextStarted;
import static com.belromex.timeuntil.Screens.nextStartedService;
import static com.belromex.timeuntil.Screens.open;
import static com.belromex.timeuntil.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.belromex.timeuntil.MainActivity;
import com.belromex.timeuntil.R;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
	private ServiceController<TimerService> service;

	@After
	public void stopTimer() {
		if (service != null)
			service.destroy();
	}

	private TimerService startTimer(long seconds) {
		// A later startCommand on this same controller reaches the running service instead of
		// building a new one.
		service = Robolectric.buildService(TimerService.class,
				new Intent(app(), TimerService.class).putExtra("extra_date", seconds)).create().startCommand(0, 1);
		return service.get();
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void setUpNeedsHintThenPassesTimeToDate() {
		TimerActivity timer = open(TimerActivity.class);
		TimePicker picker = timer.findViewById(R.id.picker_time);
		picker.setCurrentHour(14);
		picker.setCurrentMinute(30);
		// Without a hint, next only shows a warning toast and starts nothing.
		timer.findViewById(R.id.button_next).performClick();
		assertEquals(timer.getString(R.string.app_hint_warning), ShadowToast.getTextOfLatestToast());
		// A null here proves that no activity was started.
		assertNull(nextStarted());

		((EditText) timer.findViewById(R.id.edit_hint)).setText("Exam");
		timer.findViewById(R.id.button_next).performClick();
		// With a hint, the picked time travels as extras, the hint is saved, and the set-up screen
		// finishes.
		Intent date = nextStarted();
		assertEquals(DateActivity.class.getName(), date.getComponent().getClassName());
		assertEquals(14, date.getIntExtra("extra_hour", -1));
		assertEquals(30, date.getIntExtra("extra_minute", -1));
		assertEquals("Exam", prefs().getString("pref_hint", null));
		assertTrue(timer.isFinishing());
	}

	private static long secondsUntil(int dayOffset, int hour, int minute) {
		// Takes today plus dayOffset days at the given hour and minute, keeping the seconds and
		// milliseconds of now. Example: at 23:58:30, secondsUntil(0, 23, 59) targets 23:59:30 and
		// gives 60. Integer division truncates toward zero.
		Calendar target = Calendar.getInstance();
		target.add(Calendar.DAY_OF_MONTH, dayOffset);
		target.set(Calendar.HOUR_OF_DAY, hour);
		target.set(Calendar.MINUTE, minute);
		return (target.getTimeInMillis() - System.currentTimeMillis()) / 1000L;
	}

	private static DateActivity openDate(int hour, int minute) {
		// Robolectric's clock, which the date picker reads, is set to the real one, as on a device.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		return open(DateActivity.class, new Intent(app(), DateActivity.class)
				.putExtra("extra_hour", hour).putExtra("extra_minute", minute));
	}

	@Test
	public void dateStartsTimerWithSecondsLeftAndOpensCountdown() {
		DateActivity date = openDate(23, 59);
		long now = System.currentTimeMillis();
		// For 23:59 the earliest date is today, so the picker's minimum matches now within 2 s.
		assertEquals(now, ((DatePicker) date.findViewById(R.id.picker_date)).getMinDate(), 2000);

		date.findViewById(R.id.button_next).performClick();
		Intent start = nextStartedService();
		assertEquals(TimerService.class.getName(), start.getComponent().getClassName());
		// A 2 s slack covers the screen and this line reading the clock at different moments.
		assertEquals(secondsUntil(0, 23, 59), start.getLongExtra("extra_date", 0), 2);
		assertEquals(CountDownActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void datePastTodayStartsFromTomorrow() {
		DateActivity date = openDate(0, 0);
		long now = System.currentTimeMillis();
		// For 00:00, which has already passed today, the earliest date is one day on, that is,
		// 86,400,000 ms later.
		assertEquals(now + 86400000L, ((DatePicker) date.findViewById(R.id.picker_date)).getMinDate(), 2000);

		date.findViewById(R.id.button_next).performClick();
		assertEquals(secondsUntil(1, 0, 0), nextStartedService().getLongExtra("extra_date", 0), 2);
	}

	@Test
	public void serviceCountsDownInItsNotification() throws Exception {
		prefs().edit().putString("pref_hint", "Exam").apply();
		TimerService timer = startTimer(60);
		// From 60 s, the title's seconds start with 5 during the first ten seconds.
		assertTrue(TimerService.isRunning());
		await(() -> shadowOf(timer).getLastForegroundNotification() != null);
		Notification first = shadowOf(timer).getLastForegroundNotification();
		// The id under which the running notification is shown in the foreground.
		assertEquals(10101, shadowOf(timer).getLastForegroundNotificationId());
		String title = first.extras.getString(Notification.EXTRA_TITLE);
		assertTrue(title, title.startsWith("Time left: 00:00:5"));
		// The text is the saved hint, a space, then the end time that the service reports.
		assertEquals("Exam " + TimerService.getEndTime(), first.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the running notification opens TimerDialog.
		assertEquals(TimerDialog.class.getName(),
				shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
		// A changed title shows that the countdown keeps updating the notification.
		await(() -> !title.equals(shadowOf(timer).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE)));
	}

	@Test
	public void secondStartExtendsRunningTimerItsEndAndAlarm() {
		startTimer(60);
		String end = TimerService.getEndTime();
		// Start id 2 sends 30 more seconds to the running service. The remaining time becomes 90 s
		// less the time elapsed, so it reads 00:01:2x or exactly 00:01:30.
		service.withIntent(new Intent(app(), TimerService.class).putExtra("extra_date", 30L)).startCommand(0, 2);
		String left = TimerService.getRemainingTime();
		assertTrue(left, left.startsWith("00:01:2") || left.startsWith("00:01:30"));
		assertNotEquals(end, TimerService.getEndTime());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		// Only one alarm remains, moved to the new end about 90 s ahead.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(90000, alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis(), 2000);
	}

	@Test
	public void alarmIsSetForTheEndAndCancelledWithTheService() throws Exception {
		startTimer(90);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// With RTC_WAKEUP the trigger is wall-clock time, which is why it is compared with
		// System.currentTimeMillis.
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(90000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 2000);

		service.destroy();
		service = null;
		assertFalse(TimerService.isRunning());
		// Destroying the service cancels its alarm and clears isRunning.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void countdownShowsTimeHintAndEndAndClosesWhenTimerStops() throws Exception {
		prefs().edit().putString("pref_hint", "Exam").apply();
		startTimer(60);
		CountDownActivity countdown = open(CountDownActivity.class);
		TextView time = countdown.findViewById(R.id.textview_countdown);
		// The countdown fills its text by polling, so await waits for the first poll to land.
		await(() -> time.getText().length() > 0);
		assertTrue(time.getText().toString().startsWith("00:00:5"));
		// The hint and the end time stand on two lines.
		assertEquals("Exam\n" + TimerService.getEndTime(),
				((TextView) countdown.findViewById(R.id.textview_hint)).getText().toString());

		service.destroy();
		service = null;
		// Once the service stops, the countdown closes itself on a later poll, so the test waits
		// for that.
		await(countdown::isFinishing);
	}

	@Test
	public void countdownStopsPollingOnceClosed() throws Exception {
		startTimer(60);
		ActivityController<CountDownActivity> countdown = Robolectric.buildActivity(CountDownActivity.class).setup();
		TextView time = countdown.get().findViewById(R.id.textview_countdown);
		await(() -> time.getText().length() > 0);
		countdown.destroy();
		// The 300 ms let a poll already under way land before the text is captured. The 2.5 s that
		// follow would show further updates if polling went on, and the text must stay the same.
		Thread.sleep(300);
		idle();
		String shown = time.getText().toString();
		Thread.sleep(2500);
		idle();
		assertEquals(shown, time.getText().toString());
	}

	@Test
	public void countdownChangesHintAndStopsAfterConfirm() {
		prefs().edit().putString("pref_hint", "Exam").apply();
		startTimer(60);
		CountDownActivity countdown = open(CountDownActivity.class);
		shadowOf(countdown).clickMenuItem(R.id.action_countdown_change);
		AlertDialog hint = latestDialog();
		// Found by type in the dialog's view tree; it starts out holding the saved hint.
		EditText edit = find(hint.getWindow().getDecorView(), EditText.class);
		assertEquals("Exam", edit.getText().toString());
		edit.setText("Lunch");
		// Confirming saves the new hint to preferences and updates the hint view.
		hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Lunch", prefs().getString("pref_hint", null));
		// The poll of the countdown may have added the end time under it by now.
		assertTrue(((TextView) countdown.findViewById(R.id.textview_hint)).getText().toString().startsWith("Lunch"));

		shadowOf(countdown).clickMenuItem(R.id.action_countdown_stop);
		// The stop action asks first; confirming stops the service and closes the countdown.
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(TimerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(countdown.isFinishing());
	}

	@Test
	public void alarmPostsFinishNotificationAndOpensFinishScreen() {
		startTimer(90);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		// Firing the alarm delivers it as the system would at the end time.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
		// The finish notification is looked up under its own id, not the running notification's.
		Notification finish = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(10102);
		assertNotNull(finish);
		assertEquals(app().getString(R.string.app_finish), finish.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(),
				shadowOf(finish.contentIntent).getSavedIntent().getComponent().getClassName());
		Intent screen = nextStarted();
		assertEquals(FinishActivity.class.getName(), screen.getComponent().getClassName());
		// The finish screen must be started in a new task.
		assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void finishShowsHintOkStopsTimerAndRepeatOpensSetUp() {
		prefs().edit().putString("pref_hint", "Exam").apply();
		// Opened with no timer running; it reads the hint from preferences.
		FinishActivity finish = open(FinishActivity.class);
		assertEquals("Exam", ((TextView) finish.findViewById(R.id.text_hint)).getText().toString());
		// Repeat opens the set-up screen but leaves the finish screen open. OK then stops the
		// service and closes the screen.
		shadowOf(finish).clickMenuItem(R.id.action_finish_repeat);
		assertEquals(TimerActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(finish.isFinishing());

		shadowOf(finish).clickMenuItem(R.id.action_finish_ok);
		assertEquals(TimerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(finish.isFinishing());
	}

	@Test
	public void timerDialogShowsStopsOrCancels() {
		TimerDialog idleDialog = open(TimerDialog.class);
		// With no timer running, the stop button is disabled.
		assertFalse(idleDialog.findViewById(R.id.button_dlg_stop).isEnabled());

		startTimer(60);
		TimerDialog show = open(TimerDialog.class);
		show.findViewById(R.id.button_dlg_show).performClick();
		assertEquals(CountDownActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(show.isFinishing());

		TimerDialog stop = open(TimerDialog.class);
		stop.findViewById(R.id.button_dlg_stop).performClick();
		// Stop asks for confirmation before stopping the service and closing the dialog.
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(TimerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(stop.isFinishing());

		TimerDialog cancel = open(TimerDialog.class);
		// Cancel only closes the dialog.
		cancel.findViewById(R.id.button_dlg_cancel).performClick();
		assertTrue(cancel.isFinishing());
	}
}
