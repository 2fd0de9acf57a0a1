/*
 * Wraps a Task2 as a Runnable and tracks its outcome in an AtomicInteger state: 0 before the first
 * run, 1 while work runs, 5 after a one-shot success, 4 after a throwable, and 3 moved from 2 on
 * interruption. Non-periodic tasks run only from state 0, while periodic ones re-run as long as
 * state stays 1. Outcomes are posted to the main thread through runOnMain. cancel takes the task
 * out of TaskExecutor's pending queue and stops any scheduled future.
 */
package com.dalveren.threadpool;

import android.os.Handler;
import android.os.Looper;

import androidx.camera.camera2.internal.r;
import androidx.camera.camera2.internal.s;
import androidx.camera.camera2.internal.TaskDispatcher;

import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

// Referenced classes of package com.dalveren.threadpool:
//            Task2, TaskExecutor, FailCallback

public final class BaseTask<T>
		implements Runnable
{

		/**
		 * Shared by all tasks; bound to the main looper so posted runnables execute on the main
		 * thread.
		 */
		public static final Handler mainHandler = new Handler(Looper.getMainLooper());
		public AtomicInteger state;
		public boolean periodic;
		public Task2<T> work;
		public FailCallback failCallback;
		public ScheduledFuture scheduledFuture;

		public BaseTask()
		{
			state = new AtomicInteger(0);
			periodic = false;
		}

		/**
		 * Runs inline when already on the main thread, so a caller there sees the effect before
		 * this returns; otherwise it only enqueues.
		 */
		public static void runOnMain(Runnable runnable)
		{
			if(Looper.myLooper() == Looper.getMainLooper())
				runnable.run();
			else
				mainHandler.post(runnable);
		}

		@Override
		public final void run()
		{
			boolean flag = Looper.getMainLooper() == Looper.myLooper();
			if (flag)
				Tracer.begin("run", "com/dalveren/threadpool/BaseTask", "runnable");
			try
			{
				Thread.currentThread();
				// The CAS lets only one run claim a fresh task; periodic ticks pass the second
				// test because their state is left at 1.
				if(state.compareAndSet(0, 1) || periodic && state.get() == 1)
				{
					if(work == null)
					{
						if (flag)
							Tracer.end("run", "com/dalveren/threadpool/BaseTask", "runnable");
						return;
					}
					final T result = work.onDoTask();
					if(periodic)
					{
						// Another party moved the state off 1 during this tick, so the result is
						// dropped and future ticks stop.
						if(state.get() != 1)
						{
							cancel();
							if (flag)
								Tracer.end("run", "com/dalveren/threadpool/BaseTask", "runnable");
							return;
						}
					} else
					if(!state.compareAndSet(1, 5))
					{
						// The 1 to 5 CAS failed because the state changed while work ran, so no
						// result is delivered.
						cancel();
						if (flag)
							Tracer.end("run", "com/dalveren/threadpool/BaseTask", "runnable");
						return;
					}
					// deliver the result on the main thread
					runOnMain(new r(13, this, result));
				} else
				{
					// Example: a second run of a finished one-shot task finds state 5 and only
					// cleans up.
					cancel();
				}
			}
			catch(InterruptedException interruptedexception)
			{
				state.compareAndSet(2, 3);
				runOnMain(new s(this, 16));
			}
			catch(Throwable throwable)
			{
				// Only a task still at 1 becomes 4; the throwable is posted to the main thread
				// either way.
				state.compareAndSet(1, 4);
				runOnMain(new TaskDispatcher(16, this, throwable));
			}

			if (flag)
				Tracer.end("run", "com/dalveren/threadpool/BaseTask", "runnable");
		}

		public final void cancel()
		{
			try
			{
				ConcurrentLinkedQueue pendingTasks = TaskExecutor.Holder.instance.pendingTasks;
				if(pendingTasks != null)
					pendingTasks.remove(this);
				if(scheduledFuture != null)
					scheduledFuture.cancel(true);
				scheduledFuture = null;
				return;
			}
			catch(Throwable throwable)
			{
				throwable.toString();
			}
		}
}
