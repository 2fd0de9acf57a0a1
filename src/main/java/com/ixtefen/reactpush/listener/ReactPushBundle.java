/*
 * Runs one bundle sync at a time and fans its result out to every waiting listener. sync and
 * forceSync schedule a task on the single-thread SyncExecutors executor or on BackgroundExecutor,
 * while executeSync optionally takes a file lock, sets the shared syncRunning flag and the store's
 * syncing flag, then calls the subclass's runSync. When runSync reports back, the flags are
 * cleared, the lock channel is closed and pendingListeners is drained. syncRunning and
 * pendingListeners are static, so all instances share one running flag and one queue.
 */
package com.ixtefen.reactpush.listener;


import com.renreren.login.ui.activity.DispatchRunnable;
import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.store.BundleStore;
import com.ixtefen.reactpush.util.BackgroundExecutor;
import com.ixtefen.reactpush.util.Logger2;
import com.ixtefen.reactpush.util.SyncExecutors;
import com.ixtefen.reactpush.util.SyncRunnable;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ReactPushBundle
  implements SyncPipeline
{
  /**
   * Static and shared by every instance: true from executeSync until its run's outcome arrives or
   * handleFailure runs; syncInternal and requestForceSync read it so they do not start a second
   * run.
   */
  public static final AtomicBoolean syncRunning = new AtomicBoolean(false);
  /**
   * Listeners waiting for the current run's result; it is drained on each outcome.
   */
  public static final ConcurrentLinkedQueue<SyncListener> pendingListeners = new ConcurrentLinkedQueue<>();
  public final BundleStore bundleStore;
  public final String basePath;
  public final SyncListener fallbackListener;
  public final boolean separateExecutor;
  public final boolean syncInNewProcess;
  /**
   * Holds the lock file's channel while a sync runs; executeSync opens it and closeChannel closes
   * it.
   */
  public FileChannel lockChannel = null;
  
  public ReactPushBundle(BundleStore bundleStore, boolean separateExecutor, String basePath, boolean syncInNewProcess)
  {
    this.bundleStore = bundleStore;
    this.separateExecutor = separateExecutor;
    this.basePath = basePath;
    this.syncInNewProcess = syncInNewProcess;
    fallbackListener = null;
  }
  
  public abstract void runSync(SyncListener listener)
    throws IOException;
  
  /**
   * Closing the channel also releases the FileLock taken in executeSync. It does nothing when
   * syncInNewProcess is false, and a close failure is logged, not thrown, so the caller still goes
   * on to reset the flags.
   */
  public static void closeChannel(ReactPushBundle pipeline)
  {
    Logger2 logger = PixelDensity.logger;
    StringBuilder message = new StringBuilder("RN_Container,ReactSyncPipelineBase-closeChannel syncInNewProcess:");
    message.append(pipeline.syncInNewProcess);
    logger.info(message.toString());
    if (pipeline.syncInNewProcess) {
      try
      {
        if (pipeline.lockChannel != null) {
          pipeline.lockChannel.close();
        }
        return;
      }
      catch (Exception exception)
      {
        StackTraceElement[] stackTrace = exception.getStackTrace();
        int count = stackTrace.length;
        int i = 0;
        while (i < count)
        {
          PixelDensity.logger.info(stackTrace[i].toString());
          i += 1;
        }
        PixelDensity.logger.error(exception);
      }
    }
  }
  
  @Override
  public final void sync(SyncListener listener)
  {
    PixelDensity.logger.info("Bundle sync");
    SyncListenerUI uiListener = new SyncListenerUI(listener);
    // Queued before scheduling, so this listener hears the outcome of whichever run finishes next,
    // even if a run is already in progress.
    pendingListeners.add(uiListener);
    Logger2 logger = PixelDensity.logger;
    StringBuilder message = new StringBuilder("RN_Container,ReactSyncPipelineBase-sync,separateExecutor:");
    message.append(separateExecutor);
    logger.info(message.toString());
    // separateExecutor picks the dedicated single-thread executor, where queued tasks run one
    // after another; SyncRunnable logs and swallows exceptions thrown by the task.
    if (separateExecutor)
    {
      androidx.fragment.app.strictmode.b_2 task = new androidx.fragment.app.strictmode.b_2(2, this, uiListener);
      ScheduledExecutorService executor = SyncExecutors.executor;
      ExecutorProxy.executeOn(new SyncRunnable(task), executor);
      return;
    }
    BackgroundExecutor.execute(new androidx.fragment.app.strictmode.b_2(2, this, uiListener));
  }
  
  @Override
  public final void forceSync(SyncListener listener)
  {
    // Unlike sync, the listener is passed on as it is; it is not wrapped or queued here.
    PixelDensity.logger.info("Bundle force sync");
    Logger2 logger = PixelDensity.logger;
    StringBuilder message = new StringBuilder("RN_Container,ReactSyncPipelineBase-forceSync,separateExecutor:");
    message.append(separateExecutor);
    logger.info(message.toString());
    if (separateExecutor)
    {
      DispatchRunnable task = new DispatchRunnable(4, this, listener);
      ScheduledExecutorService executor = SyncExecutors.executor;
      ExecutorProxy.executeOn(new SyncRunnable(task), executor);
      return;
    }
    BackgroundExecutor.execute(new DispatchRunnable(4, this, listener));
  }
  
  /**
   * When syncInNewProcess is set this blocks until the file lock is free, because FileChannel.lock
   * waits for any other holder. The listener argument gets only onStart directly; the outcome
   * reaches only listeners in pendingListeners.
   */
  public final void executeSync(SyncListener listener)
    throws IOException
  {
    PixelDensity.logger.info("Bundle sync execute");
    Logger2 logger = PixelDensity.logger;
    StringBuilder message = new StringBuilder("RN_Container,ReactSyncPipelineBase-lockChannel syncInNewProcess:");
    message.append(syncInNewProcess);
    logger.info(message.toString());
    // An exclusive file lock guards the sync when it runs in a separate process
    if (syncInNewProcess) {
      try
      {
        // The lock file is basePath/temp/lock.lock; if creating or locking it fails, the error is
        // logged and the sync goes on without the lock.
        File tempDir = new File(basePath, "temp/");
        File lockFile = new File(tempDir, "lock.lock");
        if (!lockFile.exists()) {
          lockFile.createNewFile();
        }
        lockChannel = new FileOutputStream(lockFile).getChannel();
        lockChannel.lock();
      }
      catch (Exception exception)
      {
        StackTraceElement[] stackTrace = exception.getStackTrace();
        int count = stackTrace.length;
        int i = 0;
        while (i < count)
        {
          PixelDensity.logger.info(stackTrace[i].toString());
          i += 1;
        }
        PixelDensity.logger.error(exception);
      }
    }
    listener.onStart();
    if (fallbackListener != null) {
      fallbackListener.onStart();
    }
    // Set before runSync so that later requestForceSync and syncInternal calls queue or skip
    // instead of starting another run.
    syncRunning.set(true);
    bundleStore.setSyncing(true);
    // The inner listener is what clears the flags after the run, so runSync has to call onError or
    // onComplete or syncRunning stays true; an IOException thrown by runSync itself propagates to
    // the caller instead.
    runSync(new SyncListener()
    {
      @Override
      public final void onError(Exception error)
      {
        closeChannel(ReactPushBundle.this);
        ReactPushBundle.syncRunning.set(false);
        bundleStore.setSyncing(false);
        PixelDensity.logger.info("Bundle sync Failed, callback all listeners");
        PixelDensity.logger.error(error);
        if (fallbackListener != null) {
          fallbackListener.onError(error);
        }
        // The count is taken once before polling, so listeners added during the drain stay for the
        // next run. Example: two are queued and one of them calls sync, which queues a new
        // wrapper; two are polled and the new one remains.
        int i = 0;
        int count = pendingListeners.size();
        while (i < count)
        {
          SyncListener pending = pendingListeners.poll();
          if (pending != null) {
            pending.onError(error);
          }
          i += 1;
        }
      }
      
      @Override
      public final void onComplete(boolean manifestChanged)
      {
        PixelDensity.logger.info("Bundle sync Complete");
        closeChannel(ReactPushBundle.this);
        ReactPushBundle.syncRunning.set(false);
        bundleStore.setSyncing(false);
        PixelDensity.logger.info("Bundle sync Complete, callback all listeners");
        if (fallbackListener != null) {
          fallbackListener.onComplete(manifestChanged);
        }
        // The same snapshot drain as onError, passing manifestChanged to each listener.
        int i = 0;
        int count = pendingListeners.size();
        while (i < count)
        {
          SyncListener pending = pendingListeners.poll();
          if (pending != null) {
            pending.onComplete(manifestChanged);
          }
          i += 1;
        }
      }
      
      @Override
      public final void onStart() {}
    });
  }
  
  /**
   * With no active run it starts one on the calling thread; otherwise it waits for the current
   * run's outcome and then calls sync, so the forced run goes through the usual scheduling.
   */
  public final void requestForceSync(final SyncListener listener)
  {
    PixelDensity.logger.info("Bundle force sync requested");
    try
    {
      if (!syncRunning.get())
      {
        PixelDensity.logger.info("Force sync: Sync is not running, starting now");
        // Wrapped and queued so the caller gets the outcome through the drain, as with sync.
        SyncListenerUI uiListener = new SyncListenerUI(listener);
        pendingListeners.add(uiListener);
        executeSync(uiListener);
        return;
      }
      PixelDensity.logger.info("Force sync: Waiting for previous sync to complete");
      // This waiter ignores the previous outcome and calls sync after both an error and a
      // completion.
      pendingListeners.add(new SyncListener()
      {
        @Override
        public final void onError(Exception error)
        {
          PixelDensity.logger.info("Force sync: Previous sync is unsuccessful, starting now");
          sync(listener);
        }
        
        @Override
        public final void onComplete(boolean manifestChanged)
        {
          PixelDensity.logger.info("Force sync: Previous sync is successful, starting now");
          sync(listener);
        }
        
        @Override
        public final void onStart() {}
      });
      return;
    }
    catch (Exception exception)
    {
      // Covers exceptions from executeSync, including an IOException thrown by runSync before its
      // listener reports.
      handleFailure(exception);
    }
  }
  
  /**
   * The same reset and snapshot drain as the onError path, but without fallbackListener.
   */
  public final void handleFailure(Exception exception)
  {
    PixelDensity.logger.info("Sync Failed");
    closeChannel(this);
    syncRunning.set(false);
    bundleStore.setSyncing(false);
    PixelDensity.logger.error(exception);
    PixelDensity.logger.info("Bundle sync Failed, callback all listeners");
    int i = 0;
    int count = pendingListeners.size();
    while (i < count)
    {
      SyncListener pending = pendingListeners.poll();
      if (pending != null) {
        pending.onError(exception);
      }
      i += 1;
    }
  }
  
  public final void syncInternal(SyncListener listener)
  {
    PixelDensity.logger.info("Bundle sync internal");
    try
    {
      // When a run is active this returns without queuing the listener, so it hears from the
      // current run only if it was already queued.
      if (!syncRunning.get())
      {
        PixelDensity.logger.info("RN_Container,ReactSyncPipelineBase-syncInternal,executeSync(uiThreadListener)");
        executeSync(listener);
      }
      return;
    }
    catch (Exception exception)
    {
      handleFailure(exception);
    }
  }
}
