/*
 * Opens the "<package>_preferences" file once and keeps it. The cached copy is replaced whenever
 * App hands out a different context.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import com.belromex.timeuntil.App;

/**
 * The app's shared preferences, opened once for the application context.
 */
public class Preferences {
	private static Preferences instance;
	private final Context context;
	public final SharedPreferences prefs;

	private Preferences(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public static synchronized Preferences getInstance() {
		Context context = App.getAppContext();
		// A new App instance, as in each Robolectric test, rebuilds the object; synchronized stops
		// two threads from each building one.
		if (instance == null || instance.context != context)
			instance = new Preferences(context);
		return instance;
	}
}
