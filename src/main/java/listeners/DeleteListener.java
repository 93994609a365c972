/*
 * Button handler on a ListActivity dialog. Any button stops the service chosen by listType, then
 * clears the adapter and shows the empty text straight away.
 */
package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belromex.timeuntil.stopwatch.StopwatchService;
import com.belromex.timeuntil.timer.TimerService;
import com.belromex.timeuntil.ui.ListActivity;

import java.util.ArrayList;

/**
 * Delete confirmed on a list screen: stops the service that runs the item and empties the list.
 */
public class DeleteListener implements DialogInterface.OnClickListener {
	private final ListActivity activity;

	public DeleteListener(ListActivity activity, Object item) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any listType other than "type_timers", null included, selects StopwatchService.
		Class<?> service = "type_timers".equals(activity.listType) ? TimerService.class : StopwatchService.class;
		activity.stopService(new Intent(activity, service));
		// The service stops later, so a reload could still list it; the list held only that item.
		activity.adapter.setItems(new ArrayList<>());
		// Set here rather than through LoadListTask, so the view does not wait for the service to
		// finish stopping.
		activity.emptyText.setVisibility(View.VISIBLE);
	}
}
