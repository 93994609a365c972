/*
 * All instances share one cached pool of daemon threads named TaskRunner, so queued work never
 * keeps the JVM alive. submit numbers each task, so an older task that finishes late cannot clear
 * the flag that a newer task set.
 */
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
	private int submitted;
	public boolean running;

	public static void runAsync(Runnable task) {
		EXECUTOR.execute(task);
	}

	public synchronized void submit(Runnable task) {
		running = true;
		// Task 1 is submitted, then task 2: when 1 ends, number 1 differs from submitted 2, so
		// running stays true until 2 ends.
		final int number = ++submitted;
		future = EXECUTOR.submit(() -> {
			try {
				task.run();
			} finally {
				// A task cancelled and replaced leaves the flag to the one that replaced it.
				synchronized (TaskRunner.this) {
					if (number == submitted)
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
