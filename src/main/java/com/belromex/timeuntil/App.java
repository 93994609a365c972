/*
 * An Application whose static initializer loads libautodafe when the class loads, before onCreate;
 * onCreate stores the instance so getAppContext can return it.
 */
package com.belromex.timeuntil;

import android.app.Application;
import android.content.Context;

/**
 * The application. It loads the native library behind Autodafe and hands out its context to the
 * parts that have none of their own (the alarm and the timer service).
 */
public class App extends Application {
	private static App instance;

	static {
		System.loadLibrary("autodafe");
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getAppContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
