/*
 * Delivers a speed-test address response to the detection task's listener on a pool thread. It
 * casts the getter's stored callback to NetworkDetectTask.DetectResultListener and calls onFailure
 * for a null model, or onSuccess with the model otherwise. Tracer brackets the work only on the
 * main looper.
 */
package com.dalveren.sz.networkmonitor.api;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.networkmonitor.data.NetworkDetectResModel;
import com.dalveren.sz.networkmonitor.task.NetworkDetectTask;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

public final class DetectResultHandler implements Runnable {

    public final NetworkDetectGetter getter;
    public final NetworkDetectResModel resModel;

    public DetectResultHandler(NetworkDetectGetter getter, NetworkDetectResModel resModel) {
        this.getter = getter;
        this.resModel = resModel;

    }

    @Override
    public final void run() {
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/sz/networkmonitor/api/NetworkDetectGetter$1$1", "runnable");
        }
        // A null result counts as failure. This early return must end the trace itself, since the
        // end call at the bottom is skipped.
        if (resModel == null) {
            NetworkLogger.logDebug("NetworkDetectGetter", "getDetectData onSuccess empty ");
            ((NetworkDetectTask.DetectResultListener) getter.callback).onFailure();
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/sz/networkmonitor/api/NetworkDetectGetter$1$1", "runnable");
            }
            return;
        }
        NetworkLogger.logDebug("NetworkDetectGetter", "getDetectData onSuccess " + resModel.toString());

        ((NetworkDetectTask.DetectResultListener) getter.callback).onSuccess(resModel);
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/sz/networkmonitor/api/NetworkDetectGetter$1$1", "runnable");
        }
    }
}
