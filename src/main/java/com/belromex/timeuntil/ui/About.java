package com.belromex.timeuntil.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import base.BaseActivity;

import com.belromex.timeuntil.Autodafe;
import com.belromex.timeuntil.R;

import java.util.Calendar;

import common.AppUtils;

public class About extends BaseActivity implements View.OnClickListener {
    public Button githubButton;

    @Override
    public void onClick(View v) {
        // Only the project button is handled; clicks from any other view are ignored.
        if (v != this.githubButton) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/github")));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } catch (Exception unused) {
            AppUtils.showToast(getString(R.string.app_error));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        String version;
        super.onCreate(bundle);
        setContentView(R.layout.about);
        AppUtils.setupLayout(this, findViewById(R.id.root_layout));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The up arrow is hidden; the menu's accept item is how this screen is closed.
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
        setTitle(getString(R.string.app_name));
        String name = getString(R.string.app_name);
        try {
            int patch = Autodafe.patch();
            // Example: if patch returns 3, version reads v6.0, a line break, then Build: 260,
            // Patch: 3.
            version = "v6.0\nBuild: 260" + ", Patch: " + patch;
        } catch (Exception unused) {
            version = "N/A";
        }
        StringBuilder aboutText = new StringBuilder(name + " " + version);
        aboutText.append("\n\n");
        aboutText.append("Developed by Example Developer");
        aboutText.append("\n\n");
        aboutText.append(getString(R.string.app_license));
        aboutText.append("\n\n");
        aboutText.append("https://apps.example/eula");
        aboutText.append("\n\n");
        aboutText.append("support@apps.example");
        aboutText.append("\n\n");
        aboutText.append(getString(R.string.app_translation_help));
        aboutText.append("\n\n");
        aboutText.append("Example Apps 2018");
        aboutText.append(" – ");
        // The range ends at the device's current year.
        aboutText.append(Calendar.getInstance().get(Calendar.YEAR));
        aboutText.append(" ©");
        TextView textView = findViewById(R.id.text_about);
        if (textView != null) {
            textView.setText(aboutText);
        }
        // R.id.button_github must exist in the layout, since setOnClickListener is called on the
        // result without a null check.
        this.githubButton = findViewById(R.id.button_github);
        this.githubButton.setOnClickListener(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_about_accept) {
            // Finishing here still lets the call fall through to the superclass handler.
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
