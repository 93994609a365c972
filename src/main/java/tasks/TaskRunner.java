package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs work off the main thread. runAsync fires and forgets; an instance runs one task at a time
 * that its owner can cancel, and "running" tells, under the instance's monitor, whether one is
 * still at work.
 */
public class TaskRunner {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "TaskRunner");
		thread.setDaemon(true);
		return thread;
	});
	private Future<?> future;
	public boolean running;

	public static void runAsync(Runnable task) {
		EXECUTOR.execute(task);
	}

	public synchronized void submit(Runnable task) {
		running = true;
		future = EXECUTOR.submit(() -> {
			try {
				task.run();
			} finally {
				synchronized (TaskRunner.this) {
					running = false;
				}
			}
		});
	}

	public synchronized void cancel() {
		if (future != null)
			future.cancel(true);
		running = false;
	}
}
