package r1;

import android.content.Intent;

import com.belromex.timeuntil.R;
import com.belromex.timeuntil.stopwatch.StopwatchActivity;
import com.belromex.timeuntil.timer.CountDownActivity;
import com.belromex.timeuntil.ui.ListActivity;

import adapter.ItemsAdapter;

/**
 * A list row's taps: a tap opens the running item, a long press asks to delete it.
 */
public class c implements ItemsAdapter.Listener {
	private final ListActivity activity;

	public c(ListActivity activity, int task) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(Object item) {
		Class<?> screen = "type_timers".equals(activity.listType) ? CountDownActivity.class : StopwatchActivity.class;
		activity.startActivity(new Intent(activity, screen));
		activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}

	@Override
	public void onItemLongClick(Object item) {
		ListActivity.confirm(activity, item);
	}
}
