/*
 * Collects the options for one background task through chained setters and hands them all to the
 * TaskScheduler singleton in a single call from schedule(). Each setter stores its value and
 * returns the same builder, so calls can come in any order before schedule(). Nothing here
 * synchronizes the fields.
 */
package com.dalveren.shpssdk.task;

import com.dalveren.shpssdk.task.TaskCallbacks.BackgroundTask;
import com.dalveren.shpssdk.task.TaskCallbacks.CompletionCallback;
import com.dalveren.shpssdk.task.TaskCallbacks.ErrorCallback;
import com.dalveren.shpssdk.task.TaskCallbacks.ResultCallback;
import com.dalveren.shpssdk.task.TaskCallbacks.StartCallback;

import java.util.concurrent.TimeUnit;

public class TaskBuilder<T> {
	/**
	 * Read in timeUnit, not always milliseconds: a delay of 500 with TimeUnit.SECONDS waits 500
	 * seconds. The same holds for periodMillis.
	 */
	private long delayMillis = 0;
	private long periodMillis = 0;
	private TimeUnit timeUnit;
	private CompletionCallback completionListener;
	private ErrorCallback errorListener;
	private ResultCallback<T> resultConsumer;
	private StartCallback startListener;
	/**
	 * Must be above zero when threadType is CUSTOM; it selects the executor registered under that
	 * key.
	 */
	private int poolKey;
	private BackgroundTask<T> task;
	/**
	 * Passed to the scheduler as the core size of a managed pool, used only when no configured
	 * executor matches.
	 */
	private int poolSize = 5;
	private PoolType threadType;

	public TaskBuilder() {
	}

	public TaskBuilder<T> setDelayMillis(long delayMillis) {
		this.delayMillis = delayMillis;
		return this;
	}

	public TaskBuilder<T> setErrorListener(ErrorCallback errorListener) {
		this.errorListener = errorListener;
		return this;
	}

	public TaskBuilder<T> setResultConsumer(ResultCallback<T> resultConsumer) {
		this.resultConsumer = resultConsumer;
		return this;
	}

	public TaskBuilder<T> setPoolKey(int poolKey) {
		this.poolKey = poolKey;
		return this;
	}

	public TaskBuilder<T> setTimeUnit(TimeUnit timeUnit) {
		this.timeUnit = timeUnit;
		return this;
	}

	/**
	 * Returns quietly, with no error or callback, when threadType or task is missing, when a
	 * CUSTOM pool has a key of zero or less, or when a delay or period is set without a unit. With
	 * delay 0, period 0 and no unit, the task runs at once.
	 */
	public void schedule() {
		if (this.threadType == null) {
			return;
		} else if (this.task == null) {
			return;
		} else if (this.poolKey <= 0 && this.threadType == PoolType.CUSTOM) {
			return;
		} else if (this.timeUnit == null && (this.delayMillis != 0 || this.periodMillis != 0)) {
			return;
		}
		// The completion listener fills the scheduler's interruptListener slot, and the start
		// listener fills its finishListener slot.
		TaskScheduler.getInstance().scheduleTask(this.threadType, this.task, this.poolKey, this.poolSize, this.delayMillis, this.periodMillis, this.timeUnit, this.completionListener, this.resultConsumer, this.startListener, this.errorListener);
	}

	public TaskBuilder<T> setPoolSize(int poolSize) {
		this.poolSize = poolSize;
		return this;
	}

	public TaskBuilder<T> setCompletionListener(CompletionCallback completionListener) {
		this.completionListener = completionListener;
		return this;
	}

	public TaskBuilder<T> setStartListener(StartCallback startListener) {
		this.startListener = startListener;
		return this;
	}

	public TaskBuilder<T> setPeriodMillis(long periodMillis) {
		this.periodMillis = periodMillis;
		return this;
	}

	public TaskBuilder<T> setTask(BackgroundTask<T> task) {
		this.task = task;
		return this;
	}

	public TaskBuilder<T> setThreadType(PoolType threadType) {
		this.threadType = threadType;
		return this;
	}
}
