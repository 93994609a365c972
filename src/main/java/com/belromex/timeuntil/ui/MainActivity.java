/*
 * Serves as the app's home screen. On creation it initialises Firebase, App Check and analytics,
 * records device details as Crashlytics custom keys, activates AppMetrica and then builds the
 * two-button layout. Each button opens a list screen when the matching service reports it is
 * running, and otherwise the timer or stopwatch screen itself. Launch intents with certain actions
 * jump straight into a started stopwatch or a preset timer. A launch counter kept in preferences
 * decides when to show RateActivity, but only once the "boarding" flag written by
 * PermissionsActivity is set. Further work goes to MainActivityTask: once with a delay from
 * onCreate, and once on every resume.
 */
package com.belromex.timeuntil.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import com.belromex.timeuntil.Autodafe;
import com.belromex.timeuntil.R;
import com.belromex.timeuntil.stopwatch.StopwatchActivity;
import com.belromex.timeuntil.stopwatch.StopwatchService;
import com.belromex.timeuntil.timer.TimerActivity;
import com.belromex.timeuntil.timer.TimerService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import common.AppUtils;

import core.Preferences;

import base.BaseActivity;
import base.MainActivityTask;

import tasks.CleanupTask;
import tasks.TaskRunner;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set on the first pass through the rating check in onCreate, so one instance runs that check
	 * at most once; a recreated activity starts with it false again.
	 */
	public boolean rateChecked = false;
	public boolean hasStarted = false;
	public Button timerButton;
	public Button stopwatchButton;

	@Override
	public void onClick(View v) {
		// Both buttons give confirm haptics and log an event first. When a timer is running, the
		// user is routed to ListActivity with list type "type_timers" instead of a fresh
		// TimerActivity.
		if (v == timerButton) {
			timerButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
			AppUtils.logEvent("app_timer");
			if (TimerService.isRunning()) {
				Intent intent = new Intent(MainActivity.this, ListActivity.class);
				intent.putExtra("extra_list_type", "type_timers");
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			} else {
				startActivity(new Intent(MainActivity.this, TimerActivity.class));
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
		}
		if (v == stopwatchButton) {
			stopwatchButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
			AppUtils.logEvent("app_stopwatch");
			// Mirrors the timer branch, but reads the service state from a static field rather
			// than a method, and uses list type "type_stopwatches".
			if (StopwatchService.isRunning) {
				Intent intent = new Intent(MainActivity.this, ListActivity.class);
				intent.putExtra("extra_list_type", "type_stopwatches");
				startActivity(intent);
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			} else {
				startActivity(new Intent(MainActivity.this, StopwatchActivity.class));
				overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Context context = getApplicationContext();
// Firebase //
		FirebaseApp.initializeApp(context);
		// The Play Integrity provider is installed right after FirebaseApp is initialised, which
		// the getInstance calls here and below depend on.
		FirebaseAppCheck.getInstance().installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance());
		FirebaseAnalytics.getInstance(context);
// Debug information //
		try {
			// Everything up to the end of this try block only gathers diagnostics. Any exception
			// is swallowed, so a failure here does not stop the layout from being built.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			String referer = Preferences.getInstance().prefs.getString("referer", "");
			// The "referer" preference holds a random UUID created on the first launch and reused
			// afterwards, which gives Crashlytics the same identifier across launches.
			if (TextUtils.isEmpty(referer)) {
				referer = UUID.randomUUID().toString();
				Preferences.getInstance().prefs.edit().putString("referer", referer).apply();
			}
			String FINGERPRINT = Build.FINGERPRINT;
			String language = Locale.getDefault().getLanguage();
			String uptime = formatter.format(SystemClock.uptimeMillis());

			String release = Build.VERSION.RELEASE;
			int sdkVersion = Build.VERSION.SDK_INT;
			String osVersion = "Android: " + release + " (SDK " + sdkVersion + ")";

			String ABI = Arrays.toString(Build.SUPPORTED_ABIS);
			String device = Build.MANUFACTURER + " " + Build.BRAND + " (" + Build.MODEL + ") " + ABI;

			// Starts as "N/A" so the key still gets a value if the WebView lookup throws. An empty
			// WebView result falls back to the JVM's http.agent property.
			String userAgent = "N/A";
			try {
				userAgent = WebSettings.getDefaultUserAgent(context);
				if (TextUtils.isEmpty(userAgent))
					userAgent = System.getProperty("http.agent");
			} catch (Exception e) {
			}

			FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
			// A missing Crashlytics instance is turned into an exception that the outer catch
			// absorbs, so none of the custom keys below are set.
			if (crashlytics == null)
				throw new NullPointerException("FirebaseCrashlytics component is not present.");
			crashlytics.setCustomKey("UUID", referer);
			crashlytics.setCustomKey("Fingerprint", FINGERPRINT);
			crashlytics.setCustomKey("User-Agent", userAgent);
			crashlytics.setCustomKey("Device", device);
			crashlytics.setCustomKey("Uptime", uptime);
			crashlytics.setCustomKey("Language", language);
			WindowManager wmgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (wmgr != null) {
				Display display = wmgr.getDefaultDisplay();
				if (display != null) {
					int width = display.getWidth();
					int height = display.getHeight();
					String orient = "N/A";
					// Only portrait and landscape are named; any other configuration value keeps
					// "N/A". The results look like "1080x2400 (portrait)" or "800x600 (N/A)".
					int orientation = context.getResources().getConfiguration().orientation;
					switch (orientation) {
						case Configuration.ORIENTATION_PORTRAIT:
							orient = "portrait";
							break;
						case Configuration.ORIENTATION_LANDSCAPE:
							orient = "landscape";
							break;
					}
					String display2 = width + "x" + height + " (" + orient + ")";
					crashlytics.setCustomKey("Display", display2);
				}
			}
			// Set after the display block, so it is skipped only if something earlier in the try
			// throws.
			crashlytics.setCustomKey("OS", osVersion);
			Autodafe.isDebug();
		} catch (Exception e) {
		}
// AppMetrica //
		// The API key is a setting (res/values/strings.xml), in the form AppMetrica checks.
		AppMetrica.activate(this, AppMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_api_key)).build());
// Main //
		setContentView(R.layout.main);
		AppUtils.setupLayout(this, findViewById(R.id.root_layout));
		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar)
			actionBar.setHomeButtonEnabled(false);
		timerButton = findViewById(R.id.button_timer);
		timerButton.setOnClickListener(this);
		stopwatchButton = findViewById(R.id.button_stopwatch);
		stopwatchButton.setOnClickListener(this);
		// The launch action is compared case-insensitively and can start a screen on top of this
		// one straight away. The home layout is already built by this point, so it is underneath
		// when the user goes back.
		Intent intent = getIntent();
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equalsIgnoreCase("com.belromex.timeuntil.START_STOPWATCH")) {
					Intent intent2 = new Intent(this, StopwatchActivity.class);
					intent2.putExtra("extra_start", true);
					startActivity(intent2);
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				} else if (action.equalsIgnoreCase("com.belromex.timeuntil.START_5MALARM")) {
					Intent intent2 = new Intent(this, TimerActivity.class);
					intent2.putExtra("extra_start", true);
					// The preset extras are 300000, 420000 and 900000. Read as milliseconds, these
					// are 5, 7 and 15 minutes, which matches the action names. Each is sent
					// together with "extra_start" set to true.
					intent2.putExtra("extra_start_time", 300000);
					startActivity(intent2);
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				} else if (action.equalsIgnoreCase("com.belromex.timeuntil.START_7MALARM")) {
					Intent intent2 = new Intent(this, TimerActivity.class);
					intent2.putExtra("extra_start", true);
					intent2.putExtra("extra_start_time", 420000);
					startActivity(intent2);
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				} else if (action.equalsIgnoreCase("com.belromex.timeuntil.START_15MALARM")) {
					Intent intent2 = new Intent(this, TimerActivity.class);
					intent2.putExtra("extra_start", true);
					intent2.putExtra("extra_start_time", 900000);
					startActivity(intent2);
					overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				}
			}
		}
		if (!rateChecked) {
			rateChecked = true;
			// The rating prompt is considered only after onboarding has stored the "boarding"
			// flag.
			if (Preferences.getInstance().prefs.getBoolean("boarding", false)) {
				int c = Preferences.getInstance().prefs.getInt("rateCounter", 1);
				int rc = c + 1;
				int mc = Preferences.getInstance().prefs.getInt("mratenumber", 0);
				boolean res = Preferences.getInstance().prefs.getBoolean("offerRate", false);
				// The stored counter defaults to 1 and rises by one per launch: 1 is stored as 2,
				// then 3, and on the next launch rc is 4, which exceeds 3. If "offerRate" is still
				// false and fewer than 3 prompts were shown, "mratenumber" goes up, the counter
				// resets to 0 and RateActivity opens. After a reset it takes launches 0→1→2→3 and
				// then 4 to prompt again, for at most three prompts in all.
				if (rc > 3 && !res && mc < 3) {
					int nc = mc + 1;
					AppUtils.putIntPref(nc, "mratenumber");
					AppUtils.putIntPref(0, "rateCounter");
					Intent intent_rate = new Intent(MainActivity.this, RateActivity.class);
					MainActivity.this.startActivity(intent_rate);
					MainActivity.this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
				} else {
					AppUtils.putIntPref(rc, "rateCounter");
				}
			}
		}
		// Further start-up work runs as MainActivityTask with mode 0, posted on the main looper
		// 100 ms later so that it runs after onCreate has returned.
		Runnable startRunnable = new MainActivityTask(MainActivity.this, 0);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(startRunnable, 100);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		// The VIP item from the shared menu resource is always hidden on this screen.
		menu.findItem(R.id.action_vip).setVisible(false);
		supportInvalidateOptionsMenu();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// A CleanupTask with code 8 is handed to TaskRunner.runAsync before the superclass
		// teardown; PermissionsActivity does the same with code 9.
		TaskRunner.runAsync(new CleanupTask(8));
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each menu item logs its own event before acting. The superclass result is returned for
		// every item, including the three handled here.
		if (item.getItemId() == R.id.action_rate) {
			AppUtils.logEvent("app_menu_rate");
			Intent intent_rate = new Intent(this, RateActivity.class);
			startActivity(intent_rate);
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		} else if (item.getItemId() == R.id.action_share) {
			AppUtils.logEvent("app_menu_share_app");
			AppUtils.share(this, "https://app-page.example");
		} else if (item.getItemId() == R.id.action_about) {
			AppUtils.logEvent("app_menu_about");
			Intent intent_about = new Intent(this, About.class);
			startActivity(intent_about);
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// MainActivityTask runs with mode 1 through TaskRunner.runAsync on every resume, unlike
		// the one-off mode 0 run that onCreate posts.
		TaskRunner.runAsync(new MainActivityTask(this, 1));
	}

}
