/*
 * Shared cached thread pool: threads are made on demand and reused, with no limit on how many
 * tasks run at once, so the caller never waits for the work.
 */
package cn.uc.gamesdk.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's background work off the calling thread. */
public class TaskExecutor {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
