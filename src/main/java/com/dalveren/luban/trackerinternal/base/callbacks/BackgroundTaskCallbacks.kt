package com.dalveren.luban.trackerinternal.base.callbacks

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.luban.trackerinternal.Tracker
import com.dalveren.luban.trackerinternal.base.eventHandler.EventDispatcher
import com.dalveren.luban.trackerinternal.base.manager.ExecutorServices
import com.dalveren.luban.trackerinternal.base.worker.EventWorker
import java.util.concurrent.RejectedExecutionException

class BackgroundTaskCallbacks : TrackerLifecycleCallbacks.TrackerLifecycleListener {
    override fun onAppInForeground() {
    }

    override fun onAppInBackground() {
        try {
            // This runs before the instance check, so it happens even when getInstance then
            // throws.
            EventDispatcher.injectEvent()
            // Throws if the tracker has not been initialized
            Tracker.getInstance()
            // The worker is only scheduled once an instance exists. Every failure is swallowed, so
            // going to the background never throws from here.
            val worker = EventWorker()
            try {
                ExecutorProxy.executeOn(
                    worker,
                    ExecutorServices.networkService
                )
            } catch (e: RejectedExecutionException) {
                // The executor refused the task; it is skipped
            } catch (e: Exception) {
                // Scheduling failed; the task is skipped
            }
        } catch (e: Exception) {
            // Nothing is done when the background work cannot start
        }
    }

    override fun onCreate() {
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }
}
