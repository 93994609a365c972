/*
 * Shows a star rating screen, reached from MainActivity's menu or launch counter, or with
 * "from_onboarding" set. The rate button stays hidden until the rating changes. Pressing it stores
 * "offerRate", which stops MainActivity's automatic prompts. A rating of 4 or more then starts the
 * Play in-app review flow, whose result goes to ReviewListener, while a lower rating opens a
 * dialog whose text goes to DialogListener. In onboarding mode a next button forwards to
 * PermissionsActivity with the onboarding flag; otherwise a close button just finishes.
 */
package com.belromex.timeuntil.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.belromex.timeuntil.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import common.AppUtils;


import listeners.DialogListener;
import listeners.ReviewListener;

import base.BaseActivity;
import base.RateActivityTask;

import tasks.TaskRunner;


public class RateActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	public Button nextButton, closeButton, rateButton;
	public RatingBar ratingBar;
    public boolean fromOnboarding = false;
	public static final int DEFAULT_VALUE = 0;

    /**
     * Only in onboarding mode does this open PermissionsActivity, passing the flag on and logging
     * the step; in both modes the screen then finishes.
     */
    public void proceedToNextScreen() {
        if (fromOnboarding) {
			Intent intent_perm = new Intent(this, PermissionsActivity.class);
			intent_perm.putExtra("from_onboarding", fromOnboarding);
			this.startActivity(intent_perm);
			this.overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
            AppUtils.logEvent("app_board2_rate");
		}
		finish();
    }

	@Override
	public void onClick(View v) {
		// Close finishes without the onboarding hand-off that next performs.
		if (v == closeButton) finish();
		if (v == nextButton) {
			nextButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            proceedToNextScreen();
		}
		if (v == rateButton) {
            // Stored before the rating branch, so any use of the rate button, whichever way it
            // goes, stops MainActivity's automatic prompts.
            AppUtils.putBooleanPref("offerRate", true);
            AppUtils.logEvent("app_rate");
			// A rating of exactly 4.0 or above takes the review path; anything lower, even a
			// fraction below 4, opens the feedback dialog.
			if (ratingBar.getRating() >= 4) {
				final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
				final int isAvailable = apiAvailability.isGooglePlayServicesAvailable(this);
				// Without Play services the review flow is skipped. The screen moves on as if next
				// were pressed, and RateActivityTask with mode 1 is posted on the main looper 100
				// ms after finish() has been requested.
				if (isAvailable == ConnectionResult.SUCCESS) {
                    Context context = getApplicationContext();
                    context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
					final ReviewManager reviewManager = ReviewManagerFactory.create(context);
					// request the in-app review flow
					final Task<ReviewInfo> startFlow = reviewManager.requestReviewFlow();
					// The review result is handled by ReviewListener, which is given this activity
					// and the same manager that requested the flow.
					startFlow.addOnCompleteListener(new ReviewListener(this, reviewManager));
				} else {
                    proceedToNextScreen();
					RateActivityTask nextRunnable = new RateActivityTask(this, 1);
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(nextRunnable, 100);
                }
			} else {
				// inflate the custom popup layout
				final EditText customView = (EditText) View.inflate(this, R.layout.edit_hint, null);
				// create and show the alert dialog
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.app_name));
				builder.setMessage(getString(R.string.app_rate_hint));
				// Not cancelable, so the dialog closes only through OK, which DialogListener
				// handles with the text field, or through Cancel, which just dismisses it.
				builder.setCancelable(false);
				builder.setView(customView);
				builder.setPositiveButton(getString(R.string.app_ok), new DialogListener(RateActivity.this, customView));
				builder.setNegativeButton(getString(R.string.app_cancel), null);
				final AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.prepareActivity(this);
		setContentView(R.layout.rate);
		AppUtils.setupLayout(this, findViewById(R.id.root_layout));

		ratingBar = findViewById(R.id.rating_bar);
		ratingBar.setOnRatingBarChangeListener(this);
		rateButton = findViewById(R.id.button_rate);
		rateButton.setOnClickListener(this);
        // Stays hidden until onRatingChanged reveals it, so nothing can be submitted before a
        // rating is chosen.
        rateButton.setVisibility(View.GONE);
		closeButton = findViewById(R.id.button_rate_close);
        closeButton.setPaintFlags(closeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		closeButton.setOnClickListener(this);
        nextButton = findViewById(R.id.button_rate_next);
        nextButton.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            fromOnboarding = intent.getBooleanExtra("from_onboarding", false);
            if (fromOnboarding) {
                AppUtils.logEvent("app_board2_rate_show");
                // Onboarding mode shows next and hides close; without the extra, or without an
                // intent, the reverse applies.
                nextButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            nextButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		if (metrics.densityDpi < DisplayMetrics.DENSITY_MEDIUM)
			findViewById(R.id.image_rate).setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (A0.b.E())
	        AppUtils.putBooleanPref("res", true);
	}

	@Override
	public void onRatingChanged(RatingBar bar, float rating,
			boolean fromUser) {
        // Called on every change, so the event can be logged several times per visit; showing an
        // already visible button has no further effect.
        AppUtils.logEvent("app_rate_set_rating");
		rateButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// RateActivityTask with mode 0 is handed to TaskRunner on each resume; mode 1 is used only
		// on the path without Play services.
		TaskRunner.runAsync(new RateActivityTask(this, 0));
	}
	
}
