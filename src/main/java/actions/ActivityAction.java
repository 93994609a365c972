/*
 * A Runnable whose constructor keeps neither the activity nor the task number, and whose run
 * returns without doing anything.
 */
package actions;

import android.app.Activity;

/**
 * Queued by the onboarding and permissions screens on each resume (13, 16).
 */
public class ActivityAction implements Runnable {
	public ActivityAction(Activity activity, int task) {
	}

	@Override
	public void run() {
		// Nothing in the app shows what this does.
	}
}
