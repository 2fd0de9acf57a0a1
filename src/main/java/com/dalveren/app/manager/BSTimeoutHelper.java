/*
 * Tracks per-request timeouts: entries maps numeric ids to timeout runnables and idsByKey maps
 * request keys to those ids, both guarded by the synchronized cancel. A timeout runnable that
 * fires posts a timeout event on the network bus and then calls cancel with its key, which drops
 * both mappings. Cancelling first sets the runnable's flag, so a run that was already dequeued
 * still exits without posting. A single shared scheduler thread from TimeoutThreadFactory runs all
 * timeouts.
 */
package com.dalveren.app.manager;

import android.os.Looper;
import android.util.SparseArray;

import com.renvemex.network.app.policy.RequestPolicies;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.MessageWrapper;
import com.dalveren.app.network.DefaultTimeoutPolicy;
import com.dalveren.monitor.trace.Tracer;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public final class BSTimeoutHelper {
    /**
     * Shared by every instance and created by the first constructor call.
     */
    public static ScheduledThreadPoolExecutor executor;
    /**
     * Keyed by the ids stored in idsByKey, so the two maps must be updated together.
     */
    public SparseArray<TimeoutEntry> entries = new SparseArray<>(100);
    public HashMap<String, Integer> idsByKey = new HashMap<>();
    public AtomicInteger nextId = new AtomicInteger(0);
    public String uploadTag = "file_upload";

    public final class TimeoutExecutable implements Runnable {
        public String bus;
        /**
         * Checked at the start of run, so cancellation wins even after the scheduler has taken the
         * task.
         */
        public boolean cancelled;
        public String key;
        public RequestPolicies request;

        public TimeoutExecutable(DefaultTimeoutPolicy request, String requestID, String bus) {
            this.request = request;
            this.key = requestID;
            this.bus = bus;
            this.cancelled = false;
        }

        @Override
        public final void run() {
            int i = 0;
            // Tracing is limited to runs on the main thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                i = 1;
            }
            if (i != 0) {
                Tracer.begin("run", "com/dalveren/app/manager/BSTimeoutHelper$TimeoutExecutable", "runnable");
            }
            if (this.cancelled) {
                if (i != 0) {
                    Tracer.end("run", "com/dalveren/app/manager/BSTimeoutHelper$TimeoutExecutable", "runnable");
                }
                return;
            }
            if (this.key != null) {
                // Throws NullPointerException if request is null, before anything is posted.
                this.request.getClass();
                MessageWrapper messageWrapper = new MessageWrapper(3);
                RequestTimeoutEvent event = new RequestTimeoutEvent(this.key, messageWrapper);
                EventBus.post(this.bus, event, EventBus.BusType.NETWORK_BUS);
                // Clears this key's bookkeeping once the timeout has been reported.
                BSTimeoutHelper.this.cancel(this.key);
            }
            if (i != 0) {
                Tracer.end("run", "com/dalveren/app/manager/BSTimeoutHelper$TimeoutExecutable", "runnable");
            }
        }
    }

    public static final class TimeoutEntry {
        public TimeoutExecutable executable;

        public TimeoutEntry(TimeoutExecutable executable) {
            this.executable = executable;
        }
    }

    public BSTimeoutHelper() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1, new TimeoutThreadFactory());
        }
    }

    /**
     * An unknown key is a no-op; the key mapping is removed even if no entry exists for its id.
     */
    public final synchronized void cancel(String key) {
        if (this.idsByKey.containsKey(key)) {
            int id = this.idsByKey.get(key).intValue();
            this.idsByKey.remove(key);
            TimeoutEntry entry = this.entries.get(id);
            if (entry != null) {
                TimeoutExecutable executable = entry.executable;
                executable.cancelled = true;
                // The flag set above is what stops the task if it is not found here.
                executor.remove(executable);
                this.entries.remove(id);
            }
        }
    }
}
