package tasks;

/**
 * Queued by the home and permissions screens as they close (8, 9).
 */
public class CleanupTask implements Runnable {
	public CleanupTask(int task) {
	}

	@Override
	public void run() {
		// Nothing in the app shows what this does.
	}
}
