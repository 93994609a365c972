/*
 * A small menu screen opened from the running timer's notification. It can open the countdown,
 * stop the timer after a confirmation, or close. The stop button is disabled when TimerService
 * reports no timer running.
 */
package com.belromex.timeuntil.timer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belromex.timeuntil.R;

public class TimerDialog extends AppCompatActivity implements View.OnClickListener {
	private Button showButton;
	private Button stopButton;
	private Button cancelButton;

	@Override
	public void onClick(View v) {
		if (v == showButton) {
			Intent intent0 = new Intent(TimerDialog.this, CountDownActivity.class);
			startActivity(intent0);
			finish();
		}	
		if (v == stopButton) {
			if (isFinishing())
				return;
			// Show AlertDialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage(getString(R.string.app_sure));
			// The confirmation can't be dismissed with Back or by tapping outside it, so one of
			// its buttons must close it, and either button also closes this screen.
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.app_yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(TimerDialog.this, TimerService.class);
					stopService(intent);
					finish();
				}
			});
			builder.setNegativeButton(getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			Dialog alertDialog = builder.create();
			alertDialog.show();
		}
		if (v == cancelButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_dialog);			
		showButton = findViewById(R.id.button_dlg_show);
		showButton.setOnClickListener(this);
		stopButton = findViewById(R.id.button_dlg_stop);
		stopButton.setOnClickListener(this);
		cancelButton = findViewById(R.id.button_dlg_cancel);
		cancelButton.setOnClickListener(this);
		// The running flag is read once, when the screen is created.
		if (!TimerService.isRunning())
			stopButton.setEnabled(false);	
	}
}
