/*
 * Callback type stored on BaseTask and passed through dispatch for failures.
 */
package com.dalveren.threadpool;

public interface FailCallback
{

		public abstract void onFail(Throwable throwable);
}
