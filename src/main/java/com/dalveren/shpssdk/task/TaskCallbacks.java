package com.dalveren.shpssdk.task;

/**
 * Only groups the interfaces, each of which declares its own T.
 */
public class TaskCallbacks<T> {
	public interface CompletionCallback {
		void onComplete();
	}

	public interface ResultCallback<T> {
		void onResult(T result);
	}

	public interface StartCallback {
		void onStart();
	}

	public interface BackgroundTask<T> {
		// A cancel interrupts the running task; the runner treats the interrupt as a cancel.
		T onDoTask() throws InterruptedException;
	}

	public interface ErrorCallback {
		void onError(Throwable throwable);
	}

}
