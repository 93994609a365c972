/*
 * Shows a list of either stopwatches or timers in a RecyclerView with dividers; the intent extra
 * extra_list_type chooses which. The add button opens the matching screen. Every resume cancels
 * any load still running and submits a fresh LoadListTask to the activity's TaskRunner, so a new
 * load starts when the user comes back. Deleting goes through confirm, which asks before handing
 * the item to DeleteListener, and the runner is cancelled on destroy.
 */
package com.belromex.timeuntil.ui;

import adapter.ItemsAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.belromex.timeuntil.R;
import com.belromex.timeuntil.stopwatch.StopwatchActivity;
import com.belromex.timeuntil.timer.TimerActivity;

import listeners.DeleteListener;
import listeners.ListItemListener;

import tasks.LoadListTask;
import tasks.TaskRunner;

import common.AppUtils;

public class ListActivity extends BaseActivity implements View.OnClickListener {
    public static final int defaultMode = 0;
    public Button addButton;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public ItemsAdapter adapter;
    public TaskRunner taskRunner;
    public String listType;

    /**
     * Does nothing when AppUtils.isAlive reports false, so no dialog is shown for an activity that
     * is not alive.
     */
    public static void confirm(ListActivity listActivity, Object item) {
        if (!AppUtils.isAlive(listActivity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(listActivity);
        builder.setTitle(listActivity.getString(R.string.app_name));
        builder.setMessage(listActivity.getString(R.string.app_sure));
        // The dialog can't be dismissed by back or an outside tap, so it closes only through Yes
        // or Cancel.
        builder.setCancelable(false);
        builder.setPositiveButton(listActivity.getString(R.string.app_yes), new DeleteListener(listActivity, item));
        // A null listener still dismisses the dialog, so Cancel just closes it without deleting.
        builder.setNegativeButton(listActivity.getString(R.string.app_cancel), null);
        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        if (view == this.addButton) {
            // Only type_stopwatches and type_timers start a screen; any other list type makes the
            // add button do nothing.
            if (!listType.equals("type_stopwatches")) {
                if (listType.equals("type_timers")) {
                    startActivity(new Intent(this, TimerActivity.class));
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                }
            } else {
                startActivity(new Intent(this, StopwatchActivity.class));
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.list_activity);
        AppUtils.setupLayout(this, findViewById(R.id.root_layout));
        this.addButton = findViewById(R.id.button_add);
        this.addButton.setOnClickListener(this);
        this.emptyText = findViewById(R.id.text_empty);
        this.recyclerView = findViewById(R.id.recycle_list);
        this.taskRunner = new TaskRunner();
        Intent intent = getIntent();
        if (intent != null) {
            // listType stays null when the activity starts without an intent or without the extra.
            this.listType = intent.getStringExtra("extra_list_type");
        }
        this.adapter = new ItemsAdapter(this, this.listType);
        // Row events from the adapter go to a ListItemListener bound to this activity.
        this.adapter.listener = new ListItemListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The divider uses the layout manager's orientation, vertical by default, so lines fall
        // between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.addItemDecoration(dividerItemDecoration);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (taskRunner != null) {
            taskRunner.cancel();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        // Both the home arrow and the OK item finish the activity, and either one still passes
        // through to the superclass.
        if (itemId == R.id.action_list_ok) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean running;
        // running is read while holding the runner's lock, then used outside it.
        synchronized (taskRunner) {
            running = taskRunner.running;
        }
        if (running) {
            this.taskRunner.cancel();
        }
        this.taskRunner.submit(new LoadListTask(this, getApplicationContext()));
    }
}
