package com.google.firebase.crashlytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Crashlytics: the real one calls its servers on the internet from every run.
 * It sends nothing; setCustomKey keeps the keys.
 */
public class FirebaseCrashlytics {
	private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
	private final Map<String, String> keys = new ConcurrentHashMap<>();

	/**
	 * Unlike Crashlytics, works without an initialized FirebaseApp.
	 */
	public static FirebaseCrashlytics getInstance() {
		return INSTANCE;
	}

	public void setCustomKey(String key, String value) {
		keys.put(key, value);
	}
}
