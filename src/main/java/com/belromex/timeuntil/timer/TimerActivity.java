/*
 * First step of setting a timer: it takes a required hint and a time of day, then hands the hour
 * and minute to DateActivity. A launcher shortcut skips these steps and starts the timer directly.
 */
package com.belromex.timeuntil.timer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.belromex.timeuntil.R;

import utils.Prefs;

public class TimerActivity extends AppCompatActivity implements View.OnClickListener {
	private TimePicker timePicker;
	private EditText hintEdit;
	private Button nextButton;
	
	private void goNext() {		
		String hintText = hintEdit.getText().toString();
		// An empty hint blocks this step with a warning toast, and the screen stays open.
		if (!TextUtils.isEmpty(hintText)) {
			Prefs.setPref("pref_hint", hintText);
			Intent intent = new Intent(TimerActivity.this, DateActivity.class);
			// getCurrentHour gives a value from 0 to 23, so DateActivity receives a 24-hour value.
			intent.putExtra("extra_hour", timePicker.getCurrentHour());
			intent.putExtra("extra_minute", timePicker.getCurrentMinute());
			startActivity(intent);

			finish();
		} else {
			Prefs.showToast(getString(R.string.app_hint_warning));
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v == nextButton)
			goNext();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.timer_view);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		nextButton = findViewById(R.id.button_next);
		nextButton.setOnClickListener(this);
		hintEdit = findViewById(R.id.edit_hint);
		timePicker = findViewById(R.id.picker_time);
		// A launcher shortcut sends its length in milliseconds: the timer starts at once, with no
		// hint, and the countdown opens.
		if (getIntent().getBooleanExtra("extra_start", false)) {
			Prefs.setPref("pref_hint", null);
			Intent intent = new Intent(this, TimerService.class);
			// Example: 300000 ms becomes 300 s, while 1500 ms becomes 1 s because integer division
			// drops the remainder.
			intent.putExtra("extra_date", getIntent().getIntExtra("extra_start_time", 0) / 1000L);
			startService(intent);
			startActivity(new Intent(this, CountDownActivity.class));
			// Finishing here keeps the picker screen from staying behind the countdown.
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_timer, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_timer_ok:
				goNext();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
