package com.belromex.timeuntil.ui;

import actions.ActivityAction;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
    public void onClick(View v4) {
        if (v4 == this.nextButton) {
            // 16 is HapticFeedbackConstants.CONFIRM.
            this.nextButton.performHapticFeedback(16);
            Intent intent = new Intent(this, RateActivity.class);
            intent.putExtra("from_onboarding", true);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.no_animation);
            AppUtils.logEvent("app_board1_agree");
            // Finishing here keeps Back from returning to onboarding.
            finish();
        }
        // This is a separate if, not else-if. One view can still match only one button.
        if (v4 == this.eulaButton) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://apps.example/eula")));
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
        this.nextButton = (Button) findViewById(R.id.button_board_next);
        this.nextButton.setOnClickListener(this);
        this.eulaButton = (Button) findViewById(R.id.button_board_eula);
        Button button = this.eulaButton;
        // 8 is Paint.UNDERLINE_TEXT_FLAG. It is added to the existing flags so the button text
        // looks like a link.
        button.setPaintFlags(button.getPaintFlags() | 8);
        this.eulaButton.setOnClickListener(this);
        // 160 is DisplayMetrics.DENSITY_MEDIUM. Below it the image is set to GONE (8) and takes no
        // layout space.
        if (getResources().getDisplayMetrics().densityDpi < 160) {
            ((ImageView) findViewById(R.id.image_board)).setVisibility(8);
        }
        AppUtils.logEvent("app_board1_agree_show");
    }

    @Override
    public final void onDestroy() {
        TaskRunner.runAsync(new CleanupTask(6));
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        TaskRunner.runAsync(new ActivityAction(this, 13));
    }
}
