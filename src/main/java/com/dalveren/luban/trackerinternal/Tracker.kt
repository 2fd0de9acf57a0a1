/*
 * Holds the settings for event tracking (application context, endpoint URL, enabled flag, optional
 * sink and SSL pins) and keeps one process-wide instance in its companion object. The constructor
 * registers lifecycle callbacks, installs the exception handler on EventSender and schedules a
 * fallback background dispatch two seconds later. It does not assign the companion instance, so
 * the caller must set it before getInstance can succeed.
 */
package com.dalveren.luban.trackerinternal

import android.app.Application
import android.content.Context
import android.util.Pair
import com.dalveren.luban.trackerinternal.base.callbacks.BackgroundTaskCallbacks
import com.dalveren.luban.trackerinternal.base.callbacks.TrackerLifecycleCallbacks
import com.dalveren.luban.trackerinternal.base.eventHandler.EventSender
import com.dalveren.luban.trackerinternal.base.manager.ExecutorServices
import com.dalveren.luban.trackerinternal.base.utils.EventSendCallback
import com.dalveren.luban.trackerinternal.base.utils.ExceptionHandler
import java.util.concurrent.TimeUnit

class Tracker(
    context: Context,
    endpointUrl: String,
    enabled: Boolean,
    val handler: ExceptionHandler,
) {
    /**
     * The application context is used so that the Application check in init can succeed even when
     * an Activity context is passed in.
     */
    val appContext: Context = context.applicationContext
    var sink: EventSendCallback? = null
    val endpointUrl: String
    var enabled: Boolean
    var initialized: Boolean
    var sslPins: List<Pair<String, String>>? = null

    companion object {
        @JvmField
        var instance: Tracker? = null

        @JvmStatic
        val isInitialized: Boolean
            get() = instance != null

        @Synchronized
        fun getInstance(): Tracker {
            // Throws until instance has been assigned from outside; isInitialized reports the same
            // condition without throwing.
            return instance ?: throw IllegalStateException("you must call initialize first")
        }
    }

    init {
        this.endpointUrl = endpointUrl
        initialized = false

        appContext.let {
            if (it is Application) {
                // Callbacks are registered only when the application context is an Application,
                // and each constructed Tracker registers another set.
                it.registerActivityLifecycleCallbacks(TrackerLifecycleCallbacks())
            }
        }

        this.enabled = enabled
        EventSender.exceptionHandler = handler

        // Two seconds after construction, this marks the init timeout and runs the background work
        // once if no background dispatch has happened yet.
        ExecutorServices.networkService.schedule(Runnable {
            TrackerLifecycleCallbacks.initTimedOut = true

            if (TrackerLifecycleCallbacks.backgroundDispatched) {
                return@Runnable
            }

            // The flag is set before the work runs, so a later lifecycle-driven dispatch sees it
            // as already done.
            TrackerLifecycleCallbacks.backgroundDispatched = true
            BackgroundTaskCallbacks().onAppInBackground()
        }, 2L, TimeUnit.SECONDS)
    }
}
