/*
 * Turns a Task2 into a BaseTask and runs it on a per-type pool, either at once, once after a
 * delay, or repeatedly at a fixed rate through a one-thread scheduler. Pools are cached in
 * poolsByType, keyed by PoolType and then by the int argument, which becomes the thread priority
 * in ApcThreadFactory. Dispatched tasks are added to pendingTasks, which BaseTask.cancel removes
 * them from. Holder.instance is the shared instance that TaskRequest and BaseTask use.
 */
package com.dalveren.threadpool;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.q;

import com.dalveren.addon.asyncstorage.impl.ActionRunnable;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

// Referenced classes of package com.dalveren.threadpool:
//            PoolType, ManagedThreadPool, Task2, BaseTask, 
//            FailCallback

public final class TaskExecutor
{

		private static final int INITIAL_VALUE = 1;
		public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(INITIAL_VALUE);
		public final ConcurrentHashMap poolsByType = new ConcurrentHashMap();
		public final ConcurrentLinkedQueue pendingTasks = new ConcurrentLinkedQueue();
		public final ConcurrentHashMap fixedPools = new ConcurrentHashMap();

		public TaskExecutor()
		{
		}

		/**
		 * l is the initial delay and l1 the period, both in timeunit; timeunit is never read when
		 * both are zero.
		 */
		public final void dispatch(PoolType type, @NonNull Task2 task2, int i, long l, long l1, TimeUnit timeunit, FailCallback failcallback)
		{
				BaseTask task = new BaseTask();
				task.work = task2;
				Executor executor = null;
				task.failCallback = failcallback;
				try
				{
						Executor executor1;
						switch(type)
						{
								case Fixed:
										// For Fixed, a pool stored in fixedPools under key 0 takes
										// precedence over the per-type pool.
										executor1 = (Executor)fixedPools.get(Integer.valueOf(0));
										break;
								default:
										executor1 = null;
										break;
						}
						if(executor1 != null)
								executor = executor1;
						if(executor == null)
								executor = getPool(type, i);
						if(!pendingTasks.contains(task))
								pendingTasks.add(task);
				}
				catch(Throwable throwable) { }
				// A throwable swallowed above can leave executor null, so the lookup is repeated
				// outside the try.
				if(executor == null)
						executor = getPool(type, i);
				if(l1 == 0L && l == 0L)
				{
						ExecutorProxy.executeOn(task, executor);
				} else
				{

						if (l1 == 0L)
						{
								task.periodic = false;
								// periodic false means BaseTask moves state to 5 after its one
								// run.
								scheduler.schedule(new q(8, this, task, executor), l, timeunit);
						}
						else
						{
								task.periodic = true;
								// The future is kept on the task so BaseTask.cancel can stop later
								// ticks.
								task.scheduledFuture = scheduler.scheduleAtFixedRate(new ActionRunnable(5, this, task, executor), l, l1, timeunit);
						}
				}

		}

		/**
		 * Example: the first IO call at priority 5 creates the inner map and pool; later calls
		 * with 5 get the same pool until it is shut down, when a new one replaces it.
		 */
		@NonNull
		public final synchronized ManagedThreadPool getPool(PoolType tpooltype, int i)
		{
			ManagedThreadPool managedthreadpool;
			Map map = (Map)poolsByType.get(tpooltype);
			if(map == null)
			{
				map = new ConcurrentHashMap();
				managedthreadpool = ManagedThreadPool.create(tpooltype, i);
				map.put(Integer.valueOf(i), managedthreadpool);
				poolsByType.put(tpooltype, map);
			} else
			{
				managedthreadpool = (ManagedThreadPool)map.get(Integer.valueOf(i));
				if(managedthreadpool == null || managedthreadpool.isShutdown())
					managedthreadpool = ManagedThreadPool.create(tpooltype, i);
				map.put(Integer.valueOf(i), managedthreadpool);
			}
			return managedthreadpool;
		}

		/**
		 * Runs once at once at priority 5 with no failure callback.
		 */
		public final <T> void execute(PoolType tpooltype, @NonNull Task2<T> task2)
		{
			dispatch(tpooltype, task2, 5, 0L, 0L, null, null);
		}

		public static final class Holder
		{

			/**
			 * Created on first access to Holder; JVM class initialization makes that creation
			 * thread-safe.
			 */
			public static final TaskExecutor instance = new TaskExecutor();
		}
}
