/*
 * Keeps a stopwatch count going as a foreground notification after the activity is gone.
 * onStartCommand creates the channel and combines the handed-over elapsed time with the delay
 * since the handoff. It then starts a TimerThread that adds the real wall-clock gap to the static
 * baseTime about once per second and reposts the notification with that time. The static isRunning
 * and baseTime are read by the activity, which stops the service on return. onDestroy stops and
 * joins the thread before zeroing the count.
 */
package com.belromex.timeuntil.stopwatch;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belromex.timeuntil.R;

import timing.TimeFormat;

public class StopwatchService extends Service {
    /**
     * Set in startTimer and cleared in onDestroy. The activity checks it to decide whether to
     * start or take over from the service.
     */
    public static boolean isRunning = false;
    /**
     * Elapsed milliseconds despite the name. It is seeded by the TimerThread constructor, grown on
     * each tick, read by the activity, and zeroed in onDestroy.
     */
    public static long baseTime = 0l;
    private NotificationCompat.Builder notificationBuilder;
    private TimerThread timerThread;

    private class TimerThread extends Thread {
        private final long startedAt;
        /**
         * Milliseconds after startedAt at which the last tick was applied; it starts at 0.
         */
        private long lastTick;
        public volatile boolean stopRequested = false;

        public TimerThread(long milliSeconds) {
            baseTime = milliSeconds;
            startedAt = System.currentTimeMillis();
        }

        public String formatElapsed() {
            return TimeFormat.formatTime(baseTime);
        }

        @Override
        public void run() {
            while (!stopRequested) {
                long nowTime = System.currentTimeMillis();
                // Adds the actual gap rather than a fixed 1000, so late ticks don't lose time.
                // Example: startedAt S, a first tick at S+1003 adds 1003 and sets lastTick to
                // 1003; the next tick at S+2005 adds 1002.
                if (nowTime - startedAt - lastTick >= 1000) {
                    baseTime = baseTime + (nowTime - startedAt - lastTick);
                    notificationBuilder.setContentTitle(formatElapsed());
                    // Calling startForeground on every tick both promotes the service and replaces
                    // notification 109 with the new title. setOnlyAlertOnce keeps these updates
                    // silent.
                    startForeground(109, notificationBuilder.build());
                    lastTick = nowTime - startedAt;
                }
            }
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private NotificationCompat.Builder buildNotification() {
        Intent intent = new Intent(this, StopwatchActivity.class);
        // From API 31 a PendingIntent must state its mutability, so only this branch adds
        // FLAG_MUTABLE. Otherwise the two builders are identical.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            return new NotificationCompat.Builder(this, "tuntil_channel")
                    .setSmallIcon(R.mipmap.notif_timer)
                    .setTicker(getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(PendingIntent.getActivity(this, 109, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setContentText(String.format("%s: %s", getString(R.string.app_name), getString(R.string.app_stopwatch)))
                    .setCategory("service");
        } else {
            return new NotificationCompat.Builder(this, "tuntil_channel")
                    .setSmallIcon(R.mipmap.notif_timer)
                    .setTicker(getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(PendingIntent.getActivity(this, 109, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setContentText(String.format("%s: %s", getString(R.string.app_name), getString(R.string.app_stopwatch)))
                    .setCategory("service");
        }
    }

    private void startTimer(long milliSeconds) {
        isRunning = true;
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        notificationBuilder = buildNotification();
        // The constructor writes the starting count into the static baseTime before the thread
        // runs.
        timerThread = new TimerThread(milliSeconds);
        timerThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cleared first, so a start command arriving during shutdown is not ignored as a
        // duplicate.
        isRunning = false;
        timerThread.stopRequested = true;
        try {
            // Waiting for the thread means no tick can post the notification again after it is
            // removed, nor add to the count after it is zeroed.
            timerThread.join();
        } catch (InterruptedException e) {
        }
        baseTime = 0l;
        // Passing true also removes the ongoing notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an already counting service leaves the service unchanged.
        // START_NOT_STICKY means the system won't recreate it after a kill.
        if (intent != null && !isRunning) {
            // Notification channels exist from API 26. The builder's "tuntil_channel" id refers to
            // the channel created here.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                String name = getString(R.string.app_name);
                NotificationChannel mChannel = new NotificationChannel("tuntil_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription(name);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManagerCompat.from(getApplicationContext()).createNotificationChannel(mChannel);
            }
            long time = intent.getLongExtra("stopwatch_time", 0);
            long ts = intent.getLongExtra("stopwatch_delta", 0);
            // Example: a handoff of 65000 ms stamped at T and received at T+200 starts the count
            // at 65200.
            long date = time + (System.currentTimeMillis() - ts);
            startTimer(date);
        }
        return START_NOT_STICKY;
    }
}
