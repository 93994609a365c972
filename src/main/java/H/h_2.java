package H;

import android.app.Activity;

/**
 * Queued by the onboarding screen on each resume (13).
 */
public class h_2 implements Runnable {
	public h_2(Activity activity, int task) {
	}

	@Override
	public void run() {
		// Nothing in the app shows what this does.
	}
}
