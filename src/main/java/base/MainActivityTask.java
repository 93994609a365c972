/*
 * A Runnable that MainActivity queues with a task number. Only 0 acts: it opens BoardActivity
 * while the "boarding" preference is false or absent.
 */
package base;

import android.content.Intent;

import com.belromex.timeuntil.ui.BoardActivity;
import com.belromex.timeuntil.ui.MainActivity;

import core.Preferences;

/**
 * Work the home screen queues: 0 after it starts, 1 on each resume.
 */
public class MainActivityTask implements Runnable {
	private final MainActivity activity;
	private final int task;

	public MainActivityTask(MainActivity activity, int task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void run() {
		// Any other number, 1 included, falls through and returns.
		if (task == 0) {
			// Onboarding opens until it has been finished once.
			if (!Preferences.getInstance().prefs.getBoolean("boarding", false))
				activity.startActivity(new Intent(activity, BoardActivity.class));
		}
		// Task 1: nothing in the app shows what it does.
	}
}
