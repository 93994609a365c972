/*
 * Runs the stopwatch screen. A SuperStopwatch view does the counting, and the Start/Pause and
 * Lap/Reset buttons drive it through onClick. Each lap is kept twice, as a string in a list and as
 * a row view, and the list can be shared as plain text. pausedAt and lastLapTime carry the state
 * across pauses and laps. When the screen is left while running with notifications on, the elapsed
 * time and the wall-clock moment go to StopwatchService. onResume stops that service and rebuilds
 * the view's base time from the service's static count.
 */
package com.belromex.timeuntil.stopwatch;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.appodeal.ads.Appodeal;
import com.belromex.timeuntil.R;

import java.util.ArrayList;
import java.util.List;

import timing.TimeFormat;
import utils.Prefs;

public class StopwatchActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Re-read from "pref_notification" (default true) on each onResume, so a changed setting
     * applies on return. It decides whether leaving a running stopwatch hands the count to the
     * service.
     */
    private boolean notificationsEnabled;
    private SuperStopwatch stopwatch;
    private Button startButton, lapButton, menuButton;
    private LinearLayout lapContainer;
    private boolean running = false;
    private int lapCount = 0;
    /**
     * pausedAt is the elapsedRealtime of the last pause, and 0 means no pause since the first
     * start or a time reset. lastLapTime is the elapsed ms at the previous lap, used as the start
     * of the next split.
     */
    private long pausedAt = 0, lastLapTime = 0;
    /**
     * Oldest lap first, while lapContainer shows the newest row at the top.
     */
    private List<String> laps;
    private boolean skipLaps;

    private void shareText(String message) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.app_sec_share)));
    }

    /**
     * Start Stopwatch Service.
     */
    private void startStopwatchService() {
        if (!StopwatchService.isRunning) {
            Intent intent = new Intent(this, StopwatchService.class);
            // Sends the elapsed ms plus the current wall-clock time, so the service can add
            // whatever time passes before it starts.
            startService(intent.putExtra("stopwatch_time", stopwatch.getElapsedTime())
                    .putExtra("stopwatch_delta", System.currentTimeMillis()));
        }
    }

    /**
     * Start counter.
     */
    private void startStopwatch() {
        // first start
        if (pausedAt <= 0) {
            stopwatch.setBaseTime(SystemClock.elapsedRealtime());
        } else {
            // Shifts the base forward by the length of the pause. Example: base 1000, paused at
            // 6000 (elapsed 5000), resumed at 9000 gives base 1000 + 9000 - 6000 = 4000, and
            // elapsed resumes at 9000 - 4000 = 5000.
            stopwatch.setBaseTime(stopwatch.getBaseTime() + SystemClock.elapsedRealtime() - pausedAt);
        }
        stopwatch.start();
    }

    /**
     * Pause counter.
     */
    private void pauseStopwatch() {
        // Must be recorded before stopping, because the next startStopwatch measures the pause
        // length from it.
        pausedAt = SystemClock.elapsedRealtime();
        stopwatch.stop();
    }

    /**
     * Add lap to a list.
     */
    private void addLap() {
        // Incremented before formatting, so the first lap is numbered 1.
        lapCount++;
        View lapItem = getLayoutInflater().inflate(R.layout.stopwatch_item, lapContainer, false);
        TextView lapText = lapItem.findViewById(R.id.stopwatch_name);
        // In split mode, an elapsed time of 12500 with the last lap at 9000 shows 3500 ms
        // formatted. Otherwise the lap uses the cumulative text currently on the display.
        String time = skipLaps ? TimeFormat.formatTime(stopwatch.getElapsedTime() - lastLapTime)
                : stopwatch.getText().toString();
        String interval = Prefs.format("#%d %s", lapCount, time);
        lapText.setText(interval);
        laps.add(interval);
        // Index 0 puts the newest lap at the top.
        lapContainer.addView(lapItem, 0);
        // Updated only after formatting, so this lap's split is measured from the previous mark.
        lastLapTime = stopwatch.getElapsedTime();
    }

    /**
     * Shared by the back key and the action bar's up arrow.
     */
    private void exitStopwatch() {
        // running stopwatch as service
        if (running && notificationsEnabled) {
            startStopwatchService();
        }
        finish();
    }

    /**
     * Reset counter.
     *
     * @param resetTime true to reset counter.
     * @param pause     true to pause stopwatch.
     * @param clearList true to remove laps.
     */
    private void resetStopwatch(boolean resetTime, boolean pause, boolean clearList) {
        if (resetTime) {
            stopwatch.setBaseTime(SystemClock.elapsedRealtime());
            // Splits count from the reset. A resume keeps the last lap's mark, so the next split
            // holds the running time on both sides of the pause.
            lastLapTime = stopwatch.getElapsedTime();
            pausedAt = 0;
        }
        if (pause) {
            // When resetTime is also set, this overwrites pausedAt = 0 with the current time.
            // Because the base was just set to that same moment, the next startStopwatch shifts
            // the base to the start moment and counting begins from zero.
            pauseStopwatch();
        }
        if (clearList) {
            LinearLayout scrollLayout = findViewById(R.id.scroll_layout);
            View testView = getLayoutInflater().inflate(R.layout.stopwatch_item, scrollLayout, false);
            scrollLayout.removeAllViewsInLayout();
            // removeAllViewsInLayout does not request a layout pass on its own. Adding and then
            // removing a throwaway row does, so the cleared list gets redrawn.
            scrollLayout.addView(testView);
            ((ViewManager) testView.getParent()).removeView(testView);
            laps.clear();
            // Restarting at 0 also restarts the numbering and the count toward the 1000-lap
            // prompt.
            lapCount = 0;
        }
    }

    @Override
    public void onBackPressed() {
        exitStopwatch();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        if (v == menuButton) {
            // The shared text is the app name followed by one lap per line, oldest first.
            StringBuilder result = new StringBuilder(getString(R.string.app_name));
            for (String lap : laps) {
                result.append("\n");
                result.append(lap);
            }
            shareText(result.toString());
        }
        if (v == startButton) {
            if (!running) {
                startStopwatch();
                running = true;
                startButton.setText(getString(R.string.app_sec_pause));
                lapButton.setText(getString(R.string.app_sec_lap));
            } else {
                // Only pauses; neither time nor laps are reset.
                resetStopwatch(false, true, false);
                running = false;
                startButton.setText(getString(R.string.app_sec_start));
                lapButton.setText(getString(R.string.app_sec_reset));
            }
        }
        // While running, this button records laps. While stopped, it resets the time and clears
        // the list.
        if (v == lapButton) {
            if (running) {
                // Laps are added directly, but at exactly 1000 the dialog asks first, and both of
                // its buttons add a lap.
                if (lapCount != 1000) {
                    addLap();
                } else {
                    AlertDialog.Builder splashDialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
                    splashDialog.setTitle(getString(R.string.app_skip_laps));
                    // Not cancelable, so one of the two buttons must be chosen before the lap is
                    // recorded.
                    splashDialog.setCancelable(false);
                    splashDialog.setNegativeButton(getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            addLap();
                        }
                    });
                    splashDialog.setPositiveButton(getString(R.string.app_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            resetStopwatch(false, false, true);
                            addLap();
                        }
                    });
                    splashDialog.create().show();
                }
            } else {
                startButton.setText(getString(R.string.app_sec_pause));
                // A full reset: time to zero, pausedAt set to now so the next start counts from
                // zero, and all laps removed.
                resetStopwatch(true, true, true);
                stopwatch.setText("00:00:00,000");
                startButton.setText(getString(R.string.app_sec_start));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActionBar supportBar = getSupportActionBar();
        if (supportBar != null) {
            supportBar.setDisplayShowHomeEnabled(false);
            supportBar.setDisplayHomeAsUpEnabled(true);
            supportBar.setTitle(getString(R.string.app_stopwatch));
        }

        setContentView(R.layout.stopwatch_view);

        laps = new ArrayList<String>();
        // The split-mode choice is persisted, so it survives restarts. Toggling it affects only
        // laps added later.
        skipLaps = Prefs.getBoolean("skip_stopwatch", false);
        SwitchCompat switchView = findViewById(R.id.switch_skip);
        switchView.setChecked(skipLaps);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                skipLaps = isChecked;
                Prefs.setBoolean("skip_stopwatch", isChecked);
            }
        });

        startButton = findViewById(R.id.button_start);
        startButton.setOnClickListener(this);
        lapButton = findViewById(R.id.button_lap);
        lapButton.setOnClickListener(this);
        menuButton = findViewById(R.id.button_menu);
        menuButton.setOnClickListener(this);

        stopwatch = findViewById(R.id.chronometer);
        lapContainer = findViewById(R.id.scroll_layout);

        Appodeal.setBannerViewId(R.id.stopwatchBanner);
        // The banner is shown only for non-premium users.
        if (!Prefs.isPremium()) {
            Appodeal.show(this, Appodeal.BANNER_VIEW);
        } else {
            Appodeal.hide(this, Appodeal.BANNER_VIEW);
        }
        // These flags let the screen appear over the lock screen and turn the display on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // A launcher shortcut opens the stopwatch running.
        if (getIntent().getBooleanExtra("extra_start", false))
            onClick(startButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Appodeal.destroy(Appodeal.BANNER_VIEW);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back. The method returns false in every case.
        if (item.getItemId() == android.R.id.home) {
            exitStopwatch();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // running stopwatch as service
        if (running && notificationsEnabled) {
            startStopwatchService();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        notificationsEnabled = Prefs.getBoolean("pref_notification", true);
        // If the service is counting on return, the activity takes the count back and stops the
        // service.
        if (StopwatchService.isRunning) {
            stopService(new Intent(this, StopwatchService.class));
            // StopwatchService.baseTime holds elapsed ms as of the service's last tick, not a
            // clock base. Subtracting it from now yields a base whose elapsed time equals that
            // count.
            stopwatch.setBaseTime(SystemClock.elapsedRealtime() - StopwatchService.baseTime);
            stopwatch.start();
            running = true;
            startButton.setText(getString(R.string.app_sec_pause));
            lapButton.setText(getString(R.string.app_sec_lap));
        }
    }
}
