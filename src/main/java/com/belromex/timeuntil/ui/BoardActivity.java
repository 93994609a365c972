/*
 * Runs the onboarding screen. The agree button moves the user on to RateActivity and closes this
 * screen, while an underlined EULA button opens the license page in a browser. onCreate wires both
 * buttons and logs a show event. Resume and destroy each hand a task to TaskRunner.runAsync.
 */
package com.belromex.timeuntil.ui;

import actions.ActivityAction;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;

import base.BaseActivity;

import com.belromex.timeuntil.R;

import tasks.CleanupTask;
import tasks.TaskRunner;

import common.AppUtils;

public class BoardActivity extends BaseActivity implements View.OnClickListener {
    public static final int defaultMode = 0;
    public Button nextButton;
    public Button eulaButton;

    @Override
    public void onClick(View v) {
        // The two checks are independent, but a click matches at most one button.
        if (v == this.nextButton) {
            this.nextButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            Intent intent = new Intent(this, RateActivity.class);
            // The extra marks this launch as coming from onboarding; this path always sets it to
            // true.
            intent.putExtra("from_onboarding", true);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
            AppUtils.logEvent("app_board1_agree");
            // finish removes this screen from the back stack, so pressing back from RateActivity
            // does not return to onboarding.
            finish();
        }
        if (v == this.eulaButton) {
            try {
                // If no app handles the intent, the exception is caught and a toast is shown
                // instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/eula")));
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            } catch (Exception unused) {
                AppUtils.showToast(getString(R.string.app_error));
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.prepareActivity(this);
        setContentView(R.layout.boarding);
        AppUtils.setupLayout(this, findViewById(R.id.root_layout));
        this.nextButton = findViewById(R.id.button_board_next);
        this.nextButton.setOnClickListener(this);
        this.eulaButton = findViewById(R.id.button_board_eula);
        // The underline is added to the existing flags so the button text looks like a link.
        this.eulaButton.setPaintFlags(this.eulaButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.eulaButton.setOnClickListener(this);
        // Below medium density the image is gone and takes no layout space.
        if (getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_MEDIUM) {
            findViewById(R.id.image_board).setVisibility(View.GONE);
        }
        AppUtils.logEvent("app_board1_agree_show");
    }

    @Override
    public final void onDestroy() {
        // The cleanup task is submitted before the superclass tears the activity down.
        TaskRunner.runAsync(new CleanupTask(6));
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        TaskRunner.runAsync(new ActivityAction(this, 13));
    }
}
