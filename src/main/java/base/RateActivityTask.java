/*
 * A Runnable for RateActivity keyed by a task number. Only 1 acts: it opens the store page with an
 * ACTION_VIEW intent when a network is connected, and shows the app_online_fail toast otherwise.
 */
package base;

import android.content.Intent;
import android.net.Uri;

import com.belromex.timeuntil.R;
import com.belromex.timeuntil.ui.RateActivity;

import utils.Prefs;

/**
 * Work the rate screen queues: 0 on each resume, 1 after it has moved on without the in-app
 * review.
 */
public class RateActivityTask implements Runnable {
	private final RateActivity activity;
	private final int task;

	public RateActivityTask(RateActivity activity, int task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void run() {
		if (task == 1) {
			// The store page, as the rate item of the root home screen opens it.
			if (Prefs.isOnline()) {
				// startActivity throws when no app handles the market scheme; the catch turns that
				// into the app_error toast instead of a crash.
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.belromex.timeuntil")));
				} catch (Exception e) {
					Prefs.showToast(activity.getString(R.string.app_error));
				}
			} else {
				Prefs.showToast(activity.getString(R.string.app_online_fail));
			}
		}
		// Task 0: nothing in the app shows what it does.
	}
}
