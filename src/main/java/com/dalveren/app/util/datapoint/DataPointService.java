/*
 * WorkManager worker that runs the data point sync in the background. startWork checks the
 * work-manager log tag, then returns a future built by CallbackToFutureAdapter, and that future's
 * completer decides the worker's result. ReportingRunnable keeps such a completer, runs the sync
 * on its calling thread, then posts a task to the UI thread. onStopped cancels the tasks held
 * under the datapoint_task id in AndroidAnnotations' BackgroundExecutor.
 */
package com.dalveren.app.util.datapoint;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.q0;
import androidx.camera.core.b0;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.facebook.react.bridge.UiThreadUtil;
import com.google.common.util.concurrent.ListenableFuture;
import com.dalveren.app.ui.setting.ForbiddenZone.fzlogger.FzLogTag;
import com.dalveren.app.util.datapoint.base.triggerSource.DataPointSync;
import com.dalveren.fzlogger.FzLogHelper;
import com.dalveren.monitor.trace.Tracer;

import org.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class DataPointService extends ListenableWorker {
    public DataPointService(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    // Cancels the background tasks registered under the data point task id.
    @Override
    public final void onStopped() {
        // Started tasks are cancelled with interruption, tasks not yet started are dropped
        // (AndroidAnnotations' cancelAll; its task list is private to it).
        BackgroundExecutor.cancelAll("datapoint_task", true);
    }

    @Override
    @NonNull
    public final ListenableFuture<ListenableWorker.Result> startWork() {
        FzLogHelper.checkTag(FzLogTag.WORK_MANAGER);
        // The returned future finishes only when its completer is set, so the work stays running
        // until then.
        return CallbackToFutureAdapter.getFuture(new q0(this, 8));
    }

    public static final class ReportingRunnable implements Runnable {
        /**
         * Completer of the future that startWork hands back; setting it ends the work with that
         * result.
         */
        public final CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer;

        public ReportingRunnable(CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {
            this.completer = completer;
        }

        @Override
        public final void run() {
            // Tracing happens only on the main thread. The same flag guards both begin and end, so
            // the two calls stay paired.
            int isMainLooper = Looper.getMainLooper() == Looper.myLooper() ? 1 : 0;
            if (isMainLooper != 0) {
                Tracer.begin("run", "com/dalveren/app/util/datapoint/DataPointService$ReportingRunnable", "runnable");
            }
            // Runs synchronously. If it throws, the UI-thread post and Tracer.end are both
            // skipped.
            DataPointSync.runSync();
            UiThreadUtil.runOnUiThread(new b0(this, 4));
            if (isMainLooper != 0) {
                Tracer.end("run", "com/dalveren/app/util/datapoint/DataPointService$ReportingRunnable", "runnable");
            }
        }
    }
}
