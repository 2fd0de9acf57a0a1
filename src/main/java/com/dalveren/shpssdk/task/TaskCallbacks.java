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
		T onDoTask();
	}

	public interface ErrorCallback {
		void onError(Throwable throwable);
	}

}
