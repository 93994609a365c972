/*
 * Adapter listener for a ListActivity. A tap starts CountDownActivity or StopwatchActivity
 * according to listType, with zoom animations, and a long press passes the row to
 * ListActivity.confirm.
 */
package listeners;

import android.content.Intent;

import com.belromex.timeuntil.R;
import com.belromex.timeuntil.stopwatch.StopwatchActivity;
import com.belromex.timeuntil.timer.CountDownActivity;
import com.belromex.timeuntil.ui.ListActivity;

import adapter.ItemsAdapter;

/**
 * A list row's taps: a tap opens the running item, a long press asks to delete it.
 */
public class ListItemListener implements ItemsAdapter.Listener {
	private final ListActivity activity;

	public ListItemListener(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(Object item) {
		// The row string plays no part here; any listType other than "type_timers" opens the
		// stopwatch screen.
		Class<?> screen = "type_timers".equals(activity.listType) ? CountDownActivity.class : StopwatchActivity.class;
		activity.startActivity(new Intent(activity, screen));
		// Called right after startActivity, so the zoom animations apply to that start.
		activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}

	@Override
	public void onItemLongClick(Object item) {
		ListActivity.confirm(activity, item);
	}
}
