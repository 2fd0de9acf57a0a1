/*
 * Routes background tasks to an executor chosen by PoolType and runs them at once, after a delay,
 * or at a fixed rate. scheduleTask wraps each task in a TaskRunner and records it in a shared
 * queue. It then picks the configured executor for the type, else the default executor, else a
 * ManagedThreadPool cached per type. Delayed and periodic firings re-check that the runner is
 * still queued, so drainTaskQueue stops pending ones. The executor fields are read when
 * scheduleTask runs, so a setter affects only later calls.
 */
package com.dalveren.shpssdk.task;

import androidx.annotation.NonNull;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.task.TaskCallbacks.BackgroundTask;
import com.dalveren.shpssdk.task.TaskCallbacks.CompletionCallback;
import com.dalveren.shpssdk.task.TaskCallbacks.ErrorCallback;
import com.dalveren.shpssdk.task.TaskCallbacks.ResultCallback;
import com.dalveren.shpssdk.task.TaskCallbacks.StartCallback;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
	public static final String TAG = "vwwwuuuvv";

	/**
	 * One thread fires every delayed and periodic trigger for all tasks.
	 */
	private final ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(1);
	/**
	 * The outer map is keyed by PoolType, and the inner map by the core size given to
	 * getPoolWithCore.
	 */
	private final Map<PoolType, Map<Integer, ManagedThreadPool>> executorPools = new ConcurrentHashMap<>();
	/**
	 * Queue membership is the gate that runDelayedTask and runPeriodicTask check before each run.
	 */
	private final Queue<TaskRunner> taskQueue = new ConcurrentLinkedQueue<>();

	private Executor ioExecutor;
	private Executor mainExecutor;
	private Executor defaultExecutor;
	private Executor computationExecutor;
	private Executor singleExecutor;

	private final Map<Integer,Executor> customExecutors = new ConcurrentHashMap<>();

	private TaskScheduler() {
	}

	public static TaskScheduler getInstance() {
		return SingletonHolder.getInstance();
	}

	public static final class SingletonHolder {
		private static final TaskScheduler INSTANCE = new TaskScheduler();

		private SingletonHolder() {}

		public static TaskScheduler getInstance() {
			return INSTANCE;
		}
	}

	/**
	 * Skips only this firing when the runner is gone. The fixed-rate schedule keeps its own
	 * future, which is stored on the runner.
	 */
	private void runPeriodicTask(TaskRunner taskRunner, Executor executor) {
		if (!taskQueue.contains(taskRunner)) return;
		ExecutorProxy.executeOn(taskRunner, executor);
	}

	private void runDelayedTask(TaskRunner taskRunner, Executor executor) {
		if (!taskQueue.contains(taskRunner)) return;
		ExecutorProxy.executeOn(taskRunner, executor);
	}

	public Queue<TaskRunner> getTaskQueue() {
		return taskQueue;
	}

	/**
	 * Polls and cancels runners until the queue is empty. A Throwable from any cancel ends the
	 * loop quietly, and the runners not yet polled stay queued.
	 */
	public void drainTaskQueue() {
		try {
			while (!taskQueue.isEmpty()) {
				TaskRunner taskRunner = taskQueue.poll();
				if (taskRunner != null) {
					taskRunner.cancel();
				}
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Runs at once with key 0, core size 5 and no callbacks.
	 */
	public <T> void execute(PoolType poolType, @NonNull BackgroundTask<T> task) {
		scheduleTask(poolType, task, 0, 5, 0, 0, null, null, null, null, null);
	}

	@NonNull
	public ManagedThreadPool getPool(PoolType poolType, int key) {
		return getPoolWithCore(poolType,key,5);
	}
	@NonNull
	public ManagedThreadPool getPoolWithCore(PoolType poolType, int key,int core) {
		Map<Integer, ManagedThreadPool> pools = executorPools.computeIfAbsent(poolType, t -> new ConcurrentHashMap<>());

		if (pools == null) {
			pools = new ConcurrentHashMap<>();
			ManagedThreadPool pool = ManagedThreadPool.create(poolType, key, core);
			pools.put(core, pool);
			executorPools.put(poolType, pools);
			return pool;
		}
		ManagedThreadPool pool = pools.compute(core, (c, p) -> p == null || p.isShutdown() ? ManagedThreadPool.create(poolType, key, core) : p);
		return pool != null ? pool : ManagedThreadPool.create(poolType, key,core);
	}

	/**
	 * A later call with the same key replaces the earlier executor.
	 */
	public void setCustomExecutor(Executor executor, int key){
		customExecutors.put(key,executor);
	}

	@NonNull
	public ManagedThreadPool getDefaultPool(PoolType poolType) {
		return getPool(poolType, 0);
	}

	/**
	 * Reports MAIN only after setMainExecutor has stored a non-null executor.
	 */
	public PoolType getMainThreadType() {
		if (mainExecutor != null) {
			return PoolType.MAIN;
		}
		return null;
	}

	public void setIoExecutor(Executor ioExecutor) {
		this.ioExecutor = ioExecutor;
	}

	public void setMainExecutor(Executor mainExecutor) {
		this.mainExecutor = mainExecutor;
	}

	public void setDefaultExecutor(Executor defaultExecutor) {
		this.defaultExecutor = defaultExecutor;
	}

	public void setComputationExecutor(Executor computationExecutor) {
		this.computationExecutor = computationExecutor;
	}

	/**
	 * If delay and period are both 0, the task runs at once. If only period is 0, it runs once
	 * after delay. Otherwise it repeats at a fixed rate. When either is nonzero, timeUnit must be
	 * non-null, since ScheduledExecutorService rejects a null unit with NullPointerException.
	 */
	public <T> void scheduleTask(PoolType poolType, @NonNull BackgroundTask<T> task, int key,int core, long delay, long period, TimeUnit timeUnit, CompletionCallback interruptListener, ResultCallback<T> successCallback, StartCallback finishListener, ErrorCallback errorListener) {
		TaskRunner taskRunner = new TaskRunner();
		taskRunner.setTask(task)
				.setInterruptListener(interruptListener)
				.setErrorListener(errorListener)
				.setFinishListener(finishListener)
				.setSuccessCallback(successCallback);
		Executor executor = null;
		try {
			switch (poolType) {
				case CUSTOM: {
					executor = customExecutors.get(key);
					break;
				}
				case SINGLE: {
					executor = singleExecutor;
					break;
				}
				case IO: {
					executor = ioExecutor;
					break;
				}
				case MAIN: {
					executor = mainExecutor;
					break;
				}
				case COMPUTATION: {
					executor = computationExecutor;
					break;
				}
				default:
					break;
			}
			// Falls back to the default executor, then to a managed pool
			if (executor == null) {
				executor = defaultExecutor;
			}
			if (executor == null) {
				executor = getPoolWithCore(poolType, key,core);
			}
			if (taskQueue.contains(taskRunner)) {
				StringDecoder.decode("021E12550317061C56171A051016120C5714131F191257130D121503021211", "vvwuwvuwv");
			} else {
				// A runner that is not queued is never dispatched by a delayed or periodic firing.
				taskQueue.add(taskRunner);
			}
		} catch (Throwable ignored) {
		}
		// Covers any failure inside the try before an executor was picked, so the task still gets
		// a managed pool.
		if (executor == null) {
			executor = getPoolWithCore(poolType, key,core);
		}
		if (period == 0 && delay == 0) {
			ExecutorProxy.executeOn(taskRunner, executor);
		} else if (period == 0) {
			taskRunner.setRepeatable(false);
			Executor finalExecutor = executor;
			scheduledExecutor.schedule(() -> runDelayedTask(taskRunner, finalExecutor), delay, timeUnit);
		} else {
			taskRunner.setRepeatable(true);
			Executor finalExecutor = executor;
			// The fixed-rate future is handed to the runner. The one-shot delayed future is not
			// kept.
			taskRunner.setTimeoutFuture(scheduledExecutor.scheduleAtFixedRate(() -> runPeriodicTask(taskRunner, finalExecutor), delay, period, timeUnit));
		}
	}

	public void setSingleExecutor(Executor singleExecutor) {
		this.singleExecutor = singleExecutor;
	}

	/**
	 * A period of 0 gives a single run. With arguments 1, 10 and SECONDS, the first run comes
	 * after 1 second and later runs every 10 seconds.
	 */
	public <T> void executeDelayed(PoolType poolType, @NonNull BackgroundTask<T> task, long initialDelay, long period, @NonNull TimeUnit timeUnit) {
		scheduleTask(poolType, task, 0, 5, initialDelay, period, timeUnit, null, null, null, null);
	}
}
