package h;

import android.content.DialogInterface;
import android.content.Intent;

import com.belromex.timeuntil.stopwatch.StopwatchService;
import com.belromex.timeuntil.timer.TimerService;
import com.belromex.timeuntil.ui.ListActivity;

/**
 * Delete confirmed on a list screen: stops the service that runs the item and loads the list again.
 */
public class d_2 implements DialogInterface.OnClickListener {
	private final ListActivity activity;

	public d_2(ListActivity activity, Object item, int task) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Class<?> service = "type_timers".equals(activity.listType) ? TimerService.class : StopwatchService.class;
		activity.stopService(new Intent(activity, service));
		activity.taskRunner.submit(new j0.b(activity, activity.getApplicationContext(), 7, false));
	}
}
