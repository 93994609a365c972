/*
 * A Runnable that ignores its task number and does nothing when run.
 */
package tasks;

/**
 * Queued by the home, onboarding and permissions screens as they close (8, 6, 9).
 */
public class CleanupTask implements Runnable {
	public CleanupTask(int task) {
	}

	@Override
	public void run() {
		// Nothing in the app shows what this does.
	}
}
