/*
 * Builds at most one row from static state of the timer and stopwatch services. It then hands the
 * row to the adapter and sets the empty text on the UI thread, so it can run on a TaskRunner
 * thread.
 */
package tasks;

import android.content.Context;
import android.view.View;

import com.belromex.timeuntil.R;
import com.belromex.timeuntil.stopwatch.StopwatchService;
import com.belromex.timeuntil.timer.TimerService;
import com.belromex.timeuntil.ui.ListActivity;

import java.util.ArrayList;
import java.util.List;

import timing.TimeFormat;
import utils.Prefs;

/**
 * Loads a list screen: the running timer or stopwatch of its type, handed to the adapter on the
 * UI thread, with the empty text shown when nothing runs.
 */
public class LoadListTask implements Runnable {
	private final ListActivity activity;
	private final Context context;

	public LoadListTask(ListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void run() {
		final List<String> items = new ArrayList<>();
		if ("type_timers".equals(activity.listType) && TimerService.isRunning()) {
			// The row is the hint, a newline, then the end time; with no pref_hint stored, the
			// hint shows as "N/A".
			items.add(Prefs.format("%s\n%s", Prefs.getPref("pref_hint", "N/A"), TimerService.getEndTime()));
		} else if ("type_stopwatches".equals(activity.listType) && StopwatchService.isRunning) {
			// Elapsed time in TimeFormat's style: 3723004 ms shows as 01:02:03,004.
			items.add(Prefs.format("%s\n%s", context.getString(R.string.app_stopwatch),
					TimeFormat.formatTime(StopwatchService.baseTime)));
		}
		// Views are touched only inside this block; items is final and is not changed after this
		// point.
		activity.runOnUiThread(() -> {
			activity.adapter.setItems(items);
			// GONE rather than INVISIBLE, so the empty text takes up no space while a row is
			// shown.
			activity.emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		});
	}
}
