/*
 * Static getters and setters over the single SharedPreferences held by core.Preferences, fetched
 * again on every call so they follow a new application context. Writes use apply, which updates
 * memory at once and saves to disk in the background. The other helpers need the App context, so
 * they only work after App.onCreate.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.belromex.timeuntil.App;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import core.Preferences;

/**
 * The app's preferences, read and written in the one store that core.Preferences opens, and the
 * small helpers the screens share.
 */
public class Prefs {
	private static SharedPreferences prefs() {
		return Preferences.getInstance().prefs;
	}

	public static String getPref(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void setPref(String key, String value) {
		// apply returns before the disk write, but a getPref made straight afterwards already sees
		// the new value.
		prefs().edit().putString(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void setBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void setInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public static String format(String format, Object... args) {
		// Uses the device locale, so numbers in args follow its digits and separators.
		return String.format(Locale.getDefault(), format, args);
	}

	/**
	 * A wall-clock time in milliseconds as the device's short date and medium time.
	 */
	public static String formatDate(long millis) {
		// A new formatter per call, in the default locale and time zone, so the text follows the
		// device settings at the moment of the call.
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(new Date(millis));
	}

	public static void showToast(String message) {
		Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show();
	}

	public static boolean isOnline() {
		// getActiveNetworkInfo returns null when no network exists; a null manager is treated as
		// offline too.
		ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm != null ? cm.getActiveNetworkInfo() : null;
		return network != null && network.isConnected();
	}

	/**
	 * Premium is stored as "dr_store" once a purchase is acknowledged or found already owned.
	 */
	public static boolean isPremium() {
		// A missing key reads as false, so a fresh install is not premium.
		return getBoolean("dr_store", false);
	}
}
