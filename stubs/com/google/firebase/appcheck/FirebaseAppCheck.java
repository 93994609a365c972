package com.google.firebase.appcheck;

/**
 * Stand-in for Firebase App Check (not served here). It attests nothing; it keeps the installed
 * provider factory.
 */
public class FirebaseAppCheck {
	private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();
	private AppCheckProviderFactory factory;

	/**
	 * Unlike Firebase, needs no initialized default FirebaseApp.
	 */
	public static FirebaseAppCheck getInstance() {
		return INSTANCE;
	}

	public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
		this.factory = factory;
	}
}
