/*
 * Runs as a program as well as a test: main drives the single test through JUnitCore, prints any
 * failure traces and exits with 0 only on success. The test asks the package manager for the
 * launcher intent and builds the activity that intent names. It lets 100 ms of looper time pass so
 * posted work runs. It then prints the screen's title, the text of every visible TextView in the
 * content tree, and the next activity the screen started, if there is one.
 */
package com.belromex.timeuntil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start under Robolectric, which is the host here: it does only the launcher's part. It starts
 * the app from its launcher intent and prints what the screen it opens shows.
 * Run it with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		// The exit code is the only way the result leaves the process, because failures are
		// otherwise just printed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("Started " + launch.getComponent().getClassName() + ": \"" + activity.getTitle() + "\"");
		print(activity.findViewById(android.R.id.content));
		// peek leaves the intent queued, unlike getNextStartedActivity, and gives null when the
		// screen started nothing.
		Intent next = shadowOf(activity).peekNextStartedActivity();
		if (next != null)
			System.out.println("It opens next: " + next.getComponent().getClassName());
	}

	private static void print(View view) {
		// A hidden group returns before its children are visited, so nothing under an invisible
		// parent is printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
