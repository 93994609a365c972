/*
 * Static helpers that forward to Firebase Analytics, utils.Prefs and the AndroidX window APIs.
 * Several of them reach the application context through App, so they only work after App.onCreate.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.belromex.timeuntil.App;
import com.belromex.timeuntil.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import utils.Prefs;

/**
 * Helpers shared by the newer screens: analytics events, preferences, window set-up and sharing.
 */
public class AppUtils {
	public static void logEvent(String event) {
		// Logs the event name with no parameters.
		FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(event, null);
	}

	public static void putBooleanPref(String key, boolean value) {
		Prefs.setBoolean(key, value);
	}

	/**
	 * Takes the value before the key, the reverse of Prefs.setInt.
	 */
	public static void putIntPref(int value, String key) {
		Prefs.setInt(key, value);
	}

	/**
	 * Lets the screen draw behind the system bars; setupLayout then keeps its content clear of
	 * them.
	 */
	public static void prepareActivity(Activity activity) {
		WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
	}

	/**
	 * Adds the system bars' insets to the root view's own padding.
	 */
	public static void setupLayout(Activity activity, View root) {
		// The original padding is read once, here, so each inset pass starts from it instead of
		// adding the bars again on top of the previous pass.
		final int left = root.getPaddingLeft(), top = root.getPaddingTop();
		final int right = root.getPaddingRight(), bottom = root.getPaddingBottom();
		ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
			Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			// With 10 px of original top padding and a 24 px status bar, the top padding becomes
			// 34.
			view.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
			// Returns the insets unconsumed, so they still reach the child views.
			return insets;
		});
	}

	public static void share(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// createChooser shows the picker every time, with app_share as its title.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_share)));
	}

	public static void showToast(String message) {
		Prefs.showToast(message);
	}

	public static boolean isAlive(Activity activity) {
		// The null check comes first; isFinishing and isDestroyed keep work away from a closing
		// activity.
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}
}
