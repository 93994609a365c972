/*
 * Runs one countdown at a time. The static thread and running flag are the shared state that the
 * screens read through the static getters. The first start command creates the notification
 * channel and starts a TimerThread, which schedules an Alarm and registers it for the finish
 * broadcast; start commands that arrive while a timer runs extend it instead. The thread counts
 * down the remaining time and refreshes the foreground notification. At zero it drops the
 * foreground state but leaves the receiver in place to catch the alarm, and destroying the service
 * cancels both.
 */
package com.belromex.timeuntil.timer;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.belromex.timeuntil.App;
import com.belromex.timeuntil.R;

import timing.TimeFormat;
import utils.Prefs;

public class TimerService extends Service {
	/**
	 * Static so the screens can reach the current timer through the static getters without binding
	 * to the service. A finished thread stays here until the next start replaces it.
	 */
	@SuppressLint("StaticFieldLeak")
	private static TimerThread thread;
	/**
	 * True from start until stop; the countdown screen polls it to know when to close.
	 */
	private static boolean running;

	public static String getRemainingTime() {
		if (thread != null)
			return thread.getRemainingText();
		return "";
	}

	public static String getEndTime() {
		if (thread != null)
			return thread.endTime;
		return "";
	}

	public static boolean isRunning() {
		return running;
	}

	/**
	 * One countdown: it owns its Alarm receiver and its notification builder. extend, cancel and
	 * the decrement in run change remaining under this thread's own monitor.
	 */
	private class TimerThread extends Thread {
		private long lastElapsed;
		private final long startTime;
		/**
		 * Milliseconds left. It is volatile so the formatting done by the getters on other threads
		 * reads the latest value.
		 */
		private volatile long remaining;
		private final Alarm alarm;
		private volatile String endTime;
		private final NotificationCompat.Builder notification;

		public TimerThread(long time) {
			// Creating the Alarm already schedules the system alarm for now plus time seconds.
			alarm = new Alarm(App.getAppContext(), time);
			remaining = time * 1000L;
			// endTime must be set before buildNotification below, because the notification's
			// content text includes it.
			endTime = Prefs.formatDate(System.currentTimeMillis() + remaining);
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
			notification = buildNotification(App.getAppContext());
			startTime = System.currentTimeMillis();
			// This instance, and not any later Alarm built by extend, is the receiver that gets
			// the finish broadcast. It is not exported, so other apps' broadcasts of this action
			// don't reach it.
			ContextCompat.registerReceiver(TimerService.this, alarm,
					new IntentFilter("com.belromex.timeuntil.START_ALARM"), ContextCompat.RECEIVER_NOT_EXPORTED);
		}

		/**
		 * The countdown grows, and endTime and the alarm move with it: setting the same
		 * PendingIntent again replaces the scheduled alarm.
		 */
		private synchronized void extend(long time) {
			// Synchronized with the decrement in run, so an extension that lands between that read
			// and write is not lost. Example: with 40,000 ms left and 60 s added, remaining
			// becomes 100,000 ms and the alarm is set again for 100 s from now.
			remaining += time * 1000L;
			endTime = Prefs.formatDate(System.currentTimeMillis() + remaining);
			new Alarm(App.getAppContext(), remaining / 1000L);
		}

		private synchronized void cancel() {
			try {
				// Unregistering a receiver that is no longer registered throws, which happens if
				// cancel runs twice; that exception is ignored.
				unregisterReceiver(alarm);
			} catch (Exception ignored) {}
			alarm.cancelAlarm();
			// Ends the count, and with it the thread.
			remaining = 0;
			// Interrupting also cuts short the one-second sleep after the loop.
			interrupt();
		}

		@SuppressLint("UnspecifiedImmutableFlag")
		private NotificationCompat.Builder buildNotification(Context ctx) {
			String hintText = Prefs.getPref("pref_hint", "N/A");
			Intent intentStop = new Intent(ctx, TimerDialog.class);

			NotificationCompat.Builder notifBuilder;
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
				// Tapping the notification opens TimerDialog, and because it is ongoing it can't
				// be swiped away while the timer runs.
				notifBuilder = new NotificationCompat.Builder(ctx, "tuntil_channel")
					.setSmallIcon(R.mipmap.notif_timer)
					.setTicker(TimerService.this.getString(R.string.app_name))
					.setWhen(System.currentTimeMillis())
					.setContentIntent(PendingIntent.getActivity(ctx, 10101, intentStop, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
					.setPriority(NotificationCompat.PRIORITY_HIGH)
					.setAutoCancel(false)
					.setOngoing(true)
					.setOnlyAlertOnce(true)
					.setContentText(Prefs.format("%s %s", hintText, endTime))
					.setCategory(NotificationCompat.CATEGORY_SERVICE);
			} else {
				notifBuilder = new NotificationCompat.Builder(ctx, "tuntil_channel")
					.setSmallIcon(R.mipmap.notif_timer)
					.setTicker(TimerService.this.getString(R.string.app_name))
					.setWhen(System.currentTimeMillis())
					.setContentIntent(PendingIntent.getActivity(ctx, 10101, intentStop, PendingIntent.FLAG_UPDATE_CURRENT))
					.setPriority(NotificationCompat.PRIORITY_HIGH)
					.setAutoCancel(false)
					.setOngoing(true)
					.setOnlyAlertOnce(true)
					.setContentText(Prefs.format("%s %s", hintText, endTime))
					.setCategory(NotificationCompat.CATEGORY_SERVICE);
			}
			return notifBuilder;
		}

		public String getRemainingText() {
			return TimeFormat.formatTime(remaining);
		}

		@Override
		public void run() {
			// The loop checks the clock without pausing and acts only once at least 1000 ms have
			// passed since the last update.
			while (remaining > 0 && !isInterrupted()) {
				long currentTime = System.currentTimeMillis() - startTime;
				if (currentTime - lastElapsed >= 1000L) {
					synchronized (this) {
						// Only the measured time is subtracted, so the count follows the clock
						// even when a pass comes late. Example: updates at 1003 ms and 2004 ms
						// after the start take off 1003 ms and then 1001 ms.
						remaining -= (currentTime - lastElapsed);
					}
					// Update notification
					String title = Prefs.format("%s %s", TimerService.this.getString(R.string.app_wms),
							getRemainingText());
					notification.setContentTitle(title);
					String hintText = Prefs.getPref("pref_hint", "N/A");
					notification.setContentText(Prefs.format("%s %s", hintText, endTime));
					// Calling startForeground again with the same id 10101 updates the
					// notification already shown.
					startForeground(10101, notification.build());

					lastElapsed = currentTime;
				}
			}
			// stop(false) drops the foreground notification but leaves the receiver registered and
			// the alarm set, so the finish broadcast is still handled.
			TimerService.this.stop(false);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ignored) {}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void start(long time) {
		running = true;
		Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
		// A finished timer left its receiver registered for the finish broadcast: it goes now, so
		// one receiver answers the next.
		if (thread != null)
			thread.cancel();
		thread = new TimerThread(time);
		thread.start();
	}
	
	private void stop(boolean quit) {
		running = false;
		// Only a quitting stop cancels the thread; when the thread ends on its own, it calls
		// stop(false).
		if (thread != null && quit)
			thread.cancel();
		// Passing true also removes the timer notification.
		stopForeground(true);
	}

	@Override
	public void onDestroy() {
		stop(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}		
		// A length in seconds, or 0 if the extra is missing.
		long time = intent.getLongExtra("extra_date", 0);
		if (!running) {
			// Notification channels exist from Android 8 onward, and a notification must name one
			// there.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
				CharSequence name = getString(R.string.app_name);
				NotificationChannel nc = new NotificationChannel("tuntil_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
				nc.setDescription((String) name);
				nc.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
				NotificationManagerCompat notifyManager = NotificationManagerCompat.from(getApplicationContext());
				notifyManager.createNotificationChannel(nc);
			}
			start(time);
		} else {
			// A start that arrives while a timer runs adds time to that timer instead of starting
			// a second one.
			if (thread != null)
				thread.extend(time);
		}
		return START_NOT_STICKY;
	}
}
