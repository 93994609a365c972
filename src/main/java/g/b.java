package g;

/**
 * Queued by the onboarding screen as it closes (6).
 */
public class b implements Runnable {
	public b(int task) {
	}

	@Override
	public void run() {
		// Nothing in the app shows what this does.
	}
}
