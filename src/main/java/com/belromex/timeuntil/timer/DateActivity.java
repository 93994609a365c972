/*
 * Lets the user pick the day for a countdown whose hour and minute come from TimerActivity's
 * extras. It turns the chosen moment into a count of seconds from now, starts TimerService with
 * that count and opens the countdown screen.
 */
package com.belromex.timeuntil.timer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.belromex.timeuntil.R;

import java.util.Calendar;
import java.util.Date;

public class DateActivity extends AppCompatActivity implements View.OnClickListener {
	private DatePicker datePicker;
	private Button nextButton;
	private int hour;
	private int minute;
	
	private Calendar buildTargetDate() {
		// Calendar.set leaves the current seconds and milliseconds in place, so the target time
		// carries them.
		Calendar calendar = Calendar.getInstance();
		calendar.set(
			datePicker.getYear(), 
			datePicker.getMonth(), 
			datePicker.getDayOfMonth(), 
			hour, 
			minute);
		return calendar;
	}
	
	private void startCountdown() {
		finish();
		Calendar tmCalendar = buildTargetDate();
		long dateTarget = tmCalendar.getTime().getTime();
		long dateCurrent = System.currentTimeMillis();
		// Example: 18:30 today chosen at 18:00 gives 1,800,000 ms, which is 1800 s; the division
		// drops any part of a second.
		long time = (dateTarget - dateCurrent) / 1000L;
		// Start timer service
		Intent intent0 = new Intent(DateActivity.this, TimerService.class);
		intent0.putExtra("extra_date", time);
		startService(intent0);
		// Start countdown view
		Intent intent1 = new Intent(DateActivity.this, CountDownActivity.class);
		startActivity(intent1);

		finish();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if (v == nextButton)
			startCountdown();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_view);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);		
		datePicker = findViewById(R.id.picker_date);			
		nextButton = findViewById(R.id.button_next);
		nextButton.setOnClickListener(this);

		// The extras must be read before buildTargetDate below, which uses hour and minute.
		// Missing extras mean midnight.
		minute = getIntent().getIntExtra("extra_minute", 0);
		hour = getIntent().getIntExtra("extra_hour", 0);

		Calendar currentCalendar = buildTargetDate();
		Date targetDate = currentCalendar.getTime();
		Calendar todayCalendar = Calendar.getInstance();
		Date todayDate = todayCalendar.getTime();

		// The picker starts on today. If today at the chosen hour and minute has already passed,
		// for example 08:00 picked at 20:00, the earliest day allowed becomes tomorrow, which is
		// now plus 86,400,000 ms (one day).
		if (targetDate.before(todayDate))
			datePicker.setMinDate(Calendar.getInstance().getTime().getTime() + 86400000L);
		else
			datePicker.setMinDate(Calendar.getInstance().getTime().getTime());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_date, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_date_ok:
				startCountdown();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
