package com.calnevel.assxqx4;

/**
 * Starts a task and receives its result.
 */
public interface TaskListener<T> {
	void launchTask();

	void onTaskComplete(boolean isFailed, T result);
}
