/*
 * Callback for a ReviewManager request. A successful request starts the review flow with the
 * returned ReviewInfo, and proceedToNextScreen runs when that flow completes.
 */
package listeners;

import android.os.Handler;
import android.os.Looper;

import com.belromex.timeuntil.ui.RateActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import base.RateActivityTask;

/**
 * Completes the in-app review request of the rate screen: on success the review flow runs and the
 * screen then moves on; on failure it moves on as it does without Play services.
 */
public class ReviewListener implements OnCompleteListener<ReviewInfo> {
	private final RateActivity activity;
	private final ReviewManager reviewManager;

	public ReviewListener(RateActivity activity, ReviewManager reviewManager) {
		this.activity = activity;
		this.reviewManager = reviewManager;
	}

	@Override
	public void onComplete(Task<ReviewInfo> task) {
		if (task.isSuccessful()) {
			reviewManager.launchReviewFlow(activity, task.getResult())
					.addOnCompleteListener(flow -> activity.proceedToNextScreen());
		} else {
			// The screen moves on first, and 100 ms later RateActivityTask 1 runs on the main
			// looper and opens the store page.
			activity.proceedToNextScreen();
			new Handler(Looper.getMainLooper()).postDelayed(new RateActivityTask(activity, 1), 100);
		}
	}
}
