/*
 * Shows one TextView row per string in a RecyclerView. setItems replaces the whole list and
 * redraws every row, and a tap or long press on a row passes that row's string to the public
 * listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.timeuntil.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a list screen, one a running timer or stopwatch. The list type is the screen's, so
 * every row is of that type.
 */
public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.Holder> {
	public interface Listener {
		void onItemClick(Object item);

		void onItemLongClick(Object item);
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView text;

		Holder(TextView text) {
			super(text);
			this.text = text;
		}
	}

	private final LayoutInflater inflater;
	/**
	 * Starts empty, so getItemCount is 0 before the first setItems; setItems keeps a reference to
	 * the caller's list.
	 */
	private List<String> items = new ArrayList<>();
	/**
	 * Must be set before any row is tapped; the click lambdas read it at tap time, so a null
	 * listener throws at that moment.
	 */
	public Listener listener;

	public ItemsAdapter(Context context, String listType) {
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<String> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new Holder((TextView) inflater.inflate(R.layout.list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull Holder holder, int position) {
		final String item = items.get(position);
		holder.text.setText(item);
		// The string is captured at each bind, so a recycled view reports the item it was most
		// recently bound to.
		holder.text.setOnClickListener(v -> listener.onItemClick(item));
		holder.text.setOnLongClickListener(v -> {
			listener.onItemLongClick(item);
			// Returning true consumes the long press, so no ordinary click follows it.
			return true;
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
