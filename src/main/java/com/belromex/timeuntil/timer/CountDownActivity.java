/*
 * Shows the running countdown. A background thread wakes each second, reads the remaining time and
 * end time from TimerService's static getters, and writes them with the stored hint to the screen
 * on the UI thread. When the service stops running, the thread closes the screen. The menu can
 * close the screen, edit the hint through a dialog, or stop the timer after a confirmation;
 * closing the screen ends only the polling, not the timer. A banner ad is shown unless the user is
 * premium.
 */
package com.belromex.timeuntil.timer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.belromex.timeuntil.R;

import utils.Prefs;

public class CountDownActivity extends AppCompatActivity {
	private TextView hintView;	
	private TextView countdownView;	
	private Thread timerThread;

	private void showHintDialog() {
		// A dialog shown from a finishing activity would have no window to attach to, so nothing
		// is shown then.
		if (isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_hint));
		final EditText hintEdit = (EditText) View.inflate(this, R.layout.edit_hint, null);
		// The inflated field is emptied and the stored hint appended to it, which leaves the
		// cursor after the text.
		TextKeyListener.clear(hintEdit.getText());
		hintEdit.append(Prefs.getPref("pref_hint", ""));
		hintEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Saves on the Go action or on an Enter key event. Returning true consumes every
				// editor action, and the dialog stays open after saving.
				if (actionId == EditorInfo.IME_ACTION_GO || (event != null &&
					(event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
					event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
					String msg = hintEdit.getText().toString();
					Prefs.setPref("pref_hint", msg);
					// Within about a second the polling thread overwrites this view with the hint
					// and the end time.
					hintView.setText(msg);
				}
				return true;
			}
		});
		builder.setView(hintEdit);
		builder.setNegativeButton(getString(R.string.app_cancel), null);
		builder.setPositiveButton(getString(R.string.app_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String msg = hintEdit.getText().toString();
				Prefs.setPref("pref_hint", msg);
				hintView.setText(msg);
			}
		});
		builder.create().show();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.countdown_view);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		countdownView = findViewById(R.id.textview_countdown);
		hintView = findViewById(R.id.textview_hint);
		timerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The service's running flag is the only exit besides interruption; if the flag is
				// already false, the screen closes at once.
				while (TimerService.isRunning()) {
					try {
						// The thread sleeps before its first update, so the first values appear
						// about a second after the screen opens.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// The screen is closing: it polls no more.
						return;
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							countdownView.setText(TimerService.getRemainingTime());
							// Gives two lines, the hint above the end time; with no stored hint
							// the first line reads N/A.
							String cdHint = Prefs.format("%s\n%s", 
								Prefs.getPref("pref_hint", "N/A"), TimerService.getEndTime());
							hintView.setText(cdHint);
						}
					});
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		});
		timerThread.start();

		Appodeal.setBannerViewId(R.id.countdownBanner);
		if (!Prefs.isPremium())
			Appodeal.show(this, Appodeal.BANNER_VIEW);
		else
			Appodeal.hide(this, Appodeal.BANNER_VIEW);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_countdown, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timerThread != null) {
			// Interrupting breaks the sleep, and the thread then returns without posting finish.
			timerThread.interrupt();
			timerThread = null;
		}
		Appodeal.destroy(Appodeal.BANNER_VIEW);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_countdown_ok:
				finish();
				break;
			case R.id.action_countdown_change:
				showHintDialog();
				break;
			case R.id.action_countdown_stop:
				// Show AlertDialog
				if (isFinishing())
					return super.onOptionsItemSelected(item);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.app_name));
				builder.setMessage(getString(R.string.app_sure));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.app_yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The poll is stopped first so the thread does not post a second finish
						// once the service's running flag drops.
						if (timerThread != null) {
							timerThread.interrupt();
							timerThread = null;
						}
						Intent intent = new Intent(CountDownActivity.this, TimerService.class);
						// Destroying the service cancels the countdown and its alarm.
						stopService(intent);
						finish();
					}
				});
				builder.setNegativeButton(getString(R.string.app_cancel), null);
				Dialog alertDialog = builder.create();
				alertDialog.show();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
