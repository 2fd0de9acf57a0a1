/*
 * Runs a React bundle sync as a WorkManager job. startWork returns a future built by
 * CallbackToFutureAdapter. SyncTask, held in syncTask, calls ReactManager.syncBundles on a
 * background thread and blocks on its results queue until a code is posted, either by
 * SyncTaskCallback or by its own start-failure path. Its onPostExecute then completes the future,
 * and onStopped cancels the task when the system stops the work.
 */
package com.dalveren.app.react.sync;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.k0;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.ui.setting.ForbiddenZone.fzlogger.FzLogTag;
import com.dalveren.app.ui.setting.ForbiddenZone.fzlogger.FzLogger;
import com.dalveren.fzlogger.FzLogHelper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BundleSyncService extends ListenableWorker {

    public BundleSyncService.SyncTask syncTask;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BundleSyncService(@NonNull Context context, @NonNull WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public final void onStopped() {
        SyncTask task = syncTask;
        if (task != null) {
            // cancel(true) interrupts the background thread, ending a blocked results.take(). A
            // cancelled AsyncTask runs onCancelled instead of onPostExecute, so the completer is
            // not set here.
            task.cancel(true);
        }

    }

    @Override
    @NonNull
    public final ListenableFuture<ListenableWorker.Result> startWork() {
        FzLogger logger = FzLogger.INSTANCE;
        FzLogTag tag = FzLogTag.WORK_MANAGER;
        logger.getClass();
        FzLogHelper.checkTag(tag);
        return CallbackToFutureAdapter.getFuture((CallbackToFutureAdapter.Resolver) new k0(this, 9));
    }
    public static final class SyncTask extends AsyncTask<Void, Void, Void> {

        public final CallbackToFutureAdapter.Completer<ListenableWorker.Result> callback;

        // Receives the sync outcome: 0 on error, 1 on finish, 2 if the sync could not be started.
        public final ArrayBlockingQueue<Integer> results;

        @Override
        public final Void doInBackground(Void... params) {
            try {
                ReactManager.getInstance().syncBundles(new SyncTaskCallback(this));
            } catch (Throwable e) {
                // Without this entry, take() below would block indefinitely when syncBundles
                // throws before any callback has posted a code.
                this.results.add(2);
            }

            try {
                // Waits for the first outcome code, which is not used afterwards. An interrupt
                // simply ends the wait.
                int code = (Integer)this.results.take();
            } catch (InterruptedException e) {
            }

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer = this.callback;
            // The work is reported as success whatever code was received.
            ListenableWorker.Result workResult = ListenableWorker.Result.success();
            completer.set(workResult);
        }

        public SyncTask(CallbackToFutureAdapter.Completer<ListenableWorker.Result> callback) {
            this.callback = callback;
            // A capacity of 3 allows an error, a completion and a start-failure code from one run.
            // add() throws once the queue is full.
            this.results = new ArrayBlockingQueue<>(3);
        }
    }
}
