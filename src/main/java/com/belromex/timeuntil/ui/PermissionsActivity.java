/*
 * Runs the permissions step of onboarding and provides static request helpers usable with any
 * BaseActivity. Each helper returns true when nothing more is needed: the permission is already
 * granted, the check does not apply on this SDK, or the settings screen could not be opened. It
 * returns false once it has started a system request or a settings screen, so callers should
 * continue only on true. Pressing next asks for notification permission. Boarding completes at
 * once if that permission is already granted, or when the 1011 request result arrives, and stores
 * the "boarding" flag that MainActivity checks before offering a rating.
 */
package com.belromex.timeuntil.ui;

import actions.ActivityAction;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.belromex.timeuntil.R;

import common.AppUtils;

import core.Preferences;

import base.BaseActivity;

import tasks.CleanupTask;
import tasks.TaskRunner;

public class PermissionsActivity extends BaseActivity implements View.OnClickListener {

	public Button closeButton;
    public Button nextButton;
    public boolean fromOnboarding = false;

	@SuppressLint({"ObsoleteSdkInt", "InlinedApi"})
	public static boolean requestExactAlarmPermission(BaseActivity activity) {
		// Applies from API 31 up; on older releases the method returns true without checking
		// anything.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			if (!alarmManager.canScheduleExactAlarms()) {
				try {
					Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
					Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
					intent.setData(uri);
					activity.startActivity(intent);
				} catch (Exception e) {
					// If starting the settings intent throws, the exception is absorbed and true
					// is returned, so the caller is not left waiting for a screen that never
					// opened.
					return true;
				}
				return false;
			}
		}
		return true;
	}

	@SuppressLint({"ObsoleteSdkInt", "InlinedApi"})
	public static boolean requestFullScreenIntentPermission(BaseActivity activity) {
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity.getApplicationContext());
		// Applies only above TIRAMISU, that is API 34 and later. Because of short-circuit
		// evaluation, canUseFullScreenIntent is never consulted on older releases.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU && !notificationManager.canUseFullScreenIntent()) {
			try {
				Intent intent = new Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT);
				Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
				intent.setData(uri);
				activity.startActivity(intent);
			} catch (Exception e) {
				return true;
			}
			return false;
		}
		return true;
	}

	@SuppressLint("ObsoleteSdkInt")
	public static boolean requestNotificationPermission(BaseActivity activity) {
		// POST_NOTIFICATIONS is checked from API 33 (above S_V2) up; below that the method returns
		// true.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
			boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
			// The rationale is false before the first request and also after a permanent denial.
			// The stored "perm_asked" tells them apart: only after a denial do the settings open.
			boolean canRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)
					|| !Preferences.getInstance().prefs.getBoolean("perm_asked", false);
			if (!granted) {
				if (canRequest) {
					AppUtils.putBooleanPref("perm_asked", true);
					// The request code 1011 must match the check in onRequestPermissionsResult,
					// which completes boarding whatever the user chose.
					ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.POST_NOTIFICATIONS}, 1011);
				} else {
					Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
					// setAction replaces the overlay action set in the constructor, so the intent
					// opens the notification settings page for this package.
					intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
					intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
					activity.startActivity(intent);
				}
				return false;
			}
		}
		return true;
	}

	@SuppressLint("ObsoleteSdkInt")
	public static boolean requestOverlayPermission(BaseActivity activity) {
		// Follows the same contract as the other helpers: it returns true when overlays are
		// already allowed or when the settings screen cannot be opened.
		if (!Settings.canDrawOverlays(activity)) {
			try {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
				intent.setData(uri);
				activity.startActivity(intent);
			} catch (Exception e) {
				return true;
			}
			return false;
		}
		return true;
	}

    /**
     * Stores the onboarding-done flag, logs the step only when this screen was reached from
     * onboarding, and closes the screen.
     */
    public void completeBoarding() {
        AppUtils.putBooleanPref("boarding", true);
        if (fromOnboarding){
            AppUtils.logEvent("app_board3_permissions");
        }
		finish();
    }

	@Override
	public void onClick(View v) {
		if (v == closeButton)
			completeBoarding();
		// When the helper returns false the screen stays open. Boarding then finishes later in
		// onRequestPermissionsResult, or not on this path at all if the notification settings page
		// was opened instead.
		if (v == nextButton) {
			nextButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
			if (requestNotificationPermission(this))
				completeBoarding();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.prepareActivity(this);
		setContentView(R.layout.permissions);
		AppUtils.setupLayout(this, findViewById(R.id.root_layout));

		closeButton = findViewById(R.id.button_perm_close);
        closeButton.setPaintFlags(closeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The close button is underlined like a link and is hidden at creation, so only the next
        // button is offered at first.
        closeButton.setVisibility(View.GONE);
		closeButton.setOnClickListener(this);
        nextButton = findViewById(R.id.button_perm_next);
        nextButton.setOnClickListener(this);
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// On screens below medium density the illustration is hidden.
		if (metrics.densityDpi < DisplayMetrics.DENSITY_MEDIUM)
			findViewById(R.id.image_perm).setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            // The "from_onboarding" extra, which RateActivity sets when it forwards here, decides
            // whether both the show event and the completion event are logged.
            fromOnboarding = intent.getBooleanExtra("from_onboarding", false);
            if (fromOnboarding) {
                AppUtils.logEvent("app_board3_permissions_show");
            }
        }
	}

	@Override
	public void onDestroy() {
		TaskRunner.runAsync(new CleanupTask(9));
		super.onDestroy();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Completes boarding for request 1011 regardless of grantResults, so a denial still ends
		// onboarding.
		if (requestCode == 1011) {
			completeBoarding();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// ActivityAction with code 16 is handed to TaskRunner on every resume, including when
		// returning from a settings screen.
		TaskRunner.runAsync(new ActivityAction(this, 16));
	}

}
