/*
 * Schedules a one-shot wake-up broadcast and handles it when it arrives. Building an instance with
 * a context and a length in seconds sets a system alarm for now plus that length, and cancelAlarm
 * rebuilds an equal PendingIntent to remove it. TimerService registers one such instance as the
 * receiver for the same action. When the broadcast comes, onReceive runs on that instance: it
 * posts the finish notification and opens FinishActivity, using the durationMillis that instance
 * was built with.
 */
package com.belromex.timeuntil.timer;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belromex.timeuntil.App;
import com.belromex.timeuntil.MainActivity;
import com.belromex.timeuntil.R;

public class Alarm extends BroadcastReceiver {
	private long durationMillis;
	/**
	 * Scheduling and cancelling both use this intent. AlarmManager matches a PendingIntent by its
	 * intent's action and package plus the request code, so both paths must give the same action,
	 * the same package and request code 0.
	 */
	private final Intent startIntent = new Intent("com.belromex.timeuntil.START_ALARM");

	public Alarm() {
	}

	@SuppressLint("UnspecifiedImmutableFlag")
	public Alarm(Context context, long seconds) {
		// Example: 90 seconds gives durationMillis 90000 and an end time 90000 ms after the
		// current wall-clock time, which is the time base RTC_WAKEUP expects.
		long timeNow = System.currentTimeMillis();
		durationMillis = seconds * 1000L;
		long timeEnd = timeNow + durationMillis;
		startIntent.setPackage(context.getPackageName());
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am != null) {			
			PendingIntent pi;
			// SDK above R means Android 12 and later, where a PendingIntent must state its
			// mutability; older versions get no flag.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
				pi = PendingIntent.getBroadcast(context, 0, startIntent, PendingIntent.FLAG_IMMUTABLE);
			} else {
				pi = PendingIntent.getBroadcast(context, 0, startIntent, 0);
			}
			// RTC_WAKEUP wakes the device at the end time if it is asleep.
			am.set(AlarmManager.RTC_WAKEUP, timeEnd, pi);
		}
	}

	@SuppressLint("UnspecifiedImmutableFlag")
	public void cancelAlarm() {
		PendingIntent pi;
		// The package must be set here just as in the constructor, or the rebuilt PendingIntent
		// would not equal the scheduled one and cancel would find nothing to remove.
		startIntent.setPackage(App.getAppContext().getPackageName());
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			pi = PendingIntent.getBroadcast(App.getAppContext(), 0, startIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pi = PendingIntent.getBroadcast(App.getAppContext(), 0, startIntent, 0);
		}
		AlarmManager am = (AlarmManager) App.getAppContext().getSystemService(Context.ALARM_SERVICE);
		if (am != null) {
			am.cancel(pi);
		}
	}
	
	@SuppressLint("UnspecifiedImmutableFlag")
	private NotificationCompat.Builder buildNotification(Context ctx) {
		Intent intentOpen = new Intent(ctx, MainActivity.class);
		NotificationCompat.Builder notifBuilder;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			notifBuilder = new NotificationCompat.Builder(ctx, "tuntil_channel")
				.setSmallIcon(R.mipmap.notif_finish)
				.setTicker(ctx.getString(R.string.app_name))
				.setWhen(System.currentTimeMillis())
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setContentIntent(PendingIntent.getActivity(ctx, 10102, intentOpen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setAutoCancel(false)
				.setOngoing(false)
				.setOnlyAlertOnce(true)
				.setContentText(ctx.getString(R.string.app_finish))
				.setContentTitle(ctx.getString(R.string.app_goodl))
				.setCategory(NotificationCompat.CATEGORY_ALARM);			
		} else {
			notifBuilder = new NotificationCompat.Builder(ctx, "tuntil_channel")
				.setSmallIcon(R.mipmap.notif_finish)
				.setTicker(ctx.getString(R.string.app_name))
				.setWhen(System.currentTimeMillis())
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setContentIntent(PendingIntent.getActivity(ctx, 10102, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT))
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setAutoCancel(false)
				.setOngoing(false)
				.setOnlyAlertOnce(true)
				.setContentText(ctx.getString(R.string.app_finish))
				.setContentTitle(ctx.getString(R.string.app_goodl))
				.setCategory(NotificationCompat.CATEGORY_ALARM);
		}		
		return notifBuilder;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {		
		PowerManager.WakeLock wl = null;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Time Until:Alarm");
			// The partial wake lock keeps the CPU running while the notification is posted and the
			// screen is started. Its timeout is the length this instance was built with, and it is
			// released at the end in any case.
			wl.acquire(durationMillis);
		}

		// Show notification
		NotificationCompat.Builder notifBuilder = buildNotification(context);
		NotificationManagerCompat.from(context.getApplicationContext()).notify(10102, notifBuilder.build());

		// Show finish screen
		Intent startDialog = new Intent(context, FinishActivity.class);
		// Here the context is not an Activity, and starting an activity from such a context needs
		// FLAG_ACTIVITY_NEW_TASK.
		startDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(startDialog);

		if (wl != null) {
			wl.release();
		}
	}
}
