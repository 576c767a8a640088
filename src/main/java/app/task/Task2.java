/*
 * Fixes the job kind at construction as mode, which subclasses switch on in run.
 */
package app.task;

/**
 * A job that DatabaseManager.runInDatabase runs with the database open.
 */
public abstract class Task2 implements Runnable {
	public final int mode;

	public Task2(int mode) {
		this.mode = mode;
	}
}
