/*
 * Shown when the countdown ends: it appears over the lock screen, wakes the display, and shows the
 * stored hint plus a banner ad unless the user is premium. Home and OK close it and stop
 * TimerService, whose onDestroy unregisters the finished timer's receiver and cancels its alarm.
 * Repeat opens TimerActivity to set a new timer and leaves this screen open.
 */
package com.belromex.timeuntil.timer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.belromex.timeuntil.R;

import utils.Prefs;

public class FinishActivity extends AppCompatActivity {

	@Override
	public void onAttachedToWindow() {
		// These flags let the screen show above the keyguard, dismiss a non-secure keyguard, turn
		// the display on, and keep it on while the screen is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
							 WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD  |
							 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON    |
							 WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON    |
							 WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		TextView tvHint = findViewById(R.id.text_hint);
		// N/A is shown when no hint is stored.
		tvHint.setText(Prefs.getPref("pref_hint", "N/A"));

		Appodeal.setBannerViewId(R.id.finishBanner);
		if (!Prefs.isPremium())
			Appodeal.show(this, Appodeal.BANNER_VIEW);
		else
			Appodeal.hide(this, Appodeal.BANNER_VIEW);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_finish, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Appodeal.destroy(Appodeal.BANNER_VIEW);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				Intent intent0 = new Intent(FinishActivity.this, TimerService.class);
				stopService(intent0);
				break;
			case R.id.action_finish_ok:
				finish();
				Intent intent1 = new Intent(FinishActivity.this, TimerService.class);
				stopService(intent1);
				break;
			case R.id.action_finish_repeat:
				// No new screen is started from an activity that is already finishing.
				if (isFinishing())
					return super.onOptionsItemSelected(item);
				Intent intent2 = new Intent(FinishActivity.this, TimerActivity.class);
				startActivity(intent2);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
