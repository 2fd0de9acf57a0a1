/*
 * Collects launch timing and reports it once the task record manager hands over its data. On
 * creation it registers a launch event subscriber and an activity callback that both receive this
 * tracker, which gather state into its public fields. onStartupData computes timings on a
 * computation thread and delivers them on the main thread to a reporter, or, when a toggle is on,
 * to a local startup log. setUserInteract and the inner layout and draw listeners mark the first
 * interaction, first layout and first draw on the same shared state.
 */
package com.dalveren.app.application.shopeetask

import android.annotation.SuppressLint
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import com.google.gson.JsonObject
import com.dalveren.alpha.alphastart.AlphaManager
import com.dalveren.alpha.alphastart.aspect.AspectTracker
import com.dalveren.alpha.alphastart.task.TaskRecordManager
import com.dalveren.app.application.launch.LaunchData
import com.dalveren.app.application.shopeetask.timing.TimingTracker
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.ui.home.native_home.monitor.LaunchLifeCallback
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.app.util.performance.PerfLogManager
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import kotlin.math.max
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class StartupTracker(application: Application, val timingTracker: TimingTracker) :
    TaskRecordManager.Callback {
    var startupFlag = false
    var ratio = 0.0
    var interacted = false
    var pendingValue = 0.0
    var pendingRatio = 0.0
    var firstValue = -1.0
    var secondValue = -1.0
    var thirdValue = -1.0
    var currentPage: String = ""
    var lastPage: String = ""
    var source: String = ""
    /**
     * Stays -1 until DrawListener's first onDraw sets it.
     */
    var drawTime = -1L
    @JvmField
    var layoutTime = -1L
    var mainHandler = Handler(Looper.getMainLooper())

    /**
     * Volatile so a launch id written on one thread is seen by readers on others.
     */
    @Volatile
    var launchId = "-1"

    var launchType = "-1"

    var startMode = "n"

    var endMode = "n"

    /**
     * Home-page launch state that LaunchEventSubscriber records from bus events. Times and the
     * 0/1 flags stored as doubles stay -1.0 until their event arrives.
     */
    @JvmField var imageCollectFinished = false
    @JvmField var cacheTemplate: String? = null
    @JvmField var remoteTemplate: String? = null
    @JvmField var touchTime = -1.0
    @JvmField var scrollTime = -1.0
    @JvmField var localTemplateResponse: String? = null
    @JvmField var remoteTemplateResponse: String? = null
    @JvmField var imageFailReason: String? = null
    @JvmField var imageRefresh = -1.0
    @JvmField var ddFirstScreenCache = -1.0
    @JvmField var ddFirstScreen = -1.0
    @JvmField var launchWithCache = false
    @JvmField var nativeHomeCache = -1.0

    /** The launch timer: its elapsed time is the page-init duration the launch report sends. */
    val pageInitTracker: TimingTracker
        get() = timingTracker

    /** The home page's extra launch figures above (templates, images, touch and scroll), as JSON text. */
    val extraJsonText: String
        get() = JsonObject().apply {
            // Gson's addProperty stores a null string as JSON null, so unset templates and reasons
            // appear as null and unset numbers as -1.0.
            addProperty("imageCollectFinished", imageCollectFinished)
            addProperty("cacheTemplate", cacheTemplate)
            addProperty("remoteTemplate", remoteTemplate)
            addProperty("touchTime", touchTime)
            addProperty("scrollTime", scrollTime)
            addProperty("localTemplateResponse", localTemplateResponse)
            addProperty("remoteTemplateResponse", remoteTemplateResponse)
            addProperty("imageFailReason", imageFailReason)
            addProperty("imageRefresh", imageRefresh)
            addProperty("ddFirstScreenCache", ddFirstScreenCache)
            addProperty("ddFirstScreen", ddFirstScreen)
            addProperty("launchWithCache", launchWithCache)
            addProperty("nativeHomeCache", nativeHomeCache)
        }.toString()

    /**
     * Both registrations happen in the constructor, so events are received from the moment the
     * tracker exists.
     */
    init {
        val subscriber = LaunchEventSubscriber(this)
        subscriber.register()
        application.registerActivityLifecycleCallbacks(StartupActivityCallback(this))
    }

    @SuppressLint("CheckResult")
    override fun onStartupData(
        tasksData: JsonObject,
        startupData: JsonObject
    ) {
        // The flag is cleared even when the store object is missing and the method returns on the
        // next line.
        LaunchData.enabled = false
        // Without a store object in the task data nothing is computed, reported or logged.
        val storeData = tasksData.getAsJsonObject("store") ?: return

        // The same flag object is handed to both the callable and the reporter, so both share one
        // flag.
        val errorFlag = Ref.BooleanRef()
        val launchTimingCallable = LaunchTimingCallable(
            this, storeData, tasksData, startupData, errorFlag
        )

        // The timing computation runs on a computation thread and its result is delivered on the
        // main thread; errors reach an empty consumer and are dropped.
        val launchTimingObservable = Observable.fromCallable(launchTimingCallable)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())

        val reporter = LaunchTimingReporter(startupData, storeData, errorFlag, this)

        // With the toggle off (default false) only the reporter subscribes; with it on, the result
        // is cached in timingCacheObjectRef and recorded to the startup log instead.
        if (!FeatureToggle2.getToggleValue("android_record_startup_log", false)) {
            launchTimingObservable.subscribe(reporter, Functions.emptyConsumer())
        } else {
            val timingCacheObjectRef = Ref.ObjectRef<Pair<List<String>, List<Double>>?>()
            launchTimingObservable.subscribe({ timingPair ->
                timingCacheObjectRef.element = timingPair as Pair<List<String>, List<Double>>?
                var anr = false
                try {
                    val imageLoadTiming =
                        storeData.getAsJsonObject("Launch_Image_Local")?.get("dur")?.asLong
                    val imageRemoteLoadTiming =
                        storeData.getAsJsonObject("Launch_Image_Remote")?.get("dur")?.asLong

                    // Example: local image dur 120 and remote dur -1 set anr to true; a missing
                    // local entry makes the !! throw, the catch swallows it, and finally still
                    // records the log with anr false.
                    if (imageLoadTiming!! > 0 && imageRemoteLoadTiming == -1L) {
                        anr = true
                    }
                } catch (e: Exception) {

                } finally {
                    PerfLogManager.recordStartupLog(timingCacheObjectRef.element, anr)
                }
            }, Functions.emptyConsumer())

            // Created but never invoked.
            val remoteLogAction: (() -> Any?) -> Unit = { function ->
                val observable = Observable.fromCallable(
                    Callable<Any> { timingCacheObjectRef.element }
                )
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                observable.doFinally { function.invoke() }
                    .subscribe(reporter, Functions.emptyConsumer())
            }
        }
    }

    /**
     * The first branch runs on every call while interacted is false, since this method does not
     * set it; every call updates lastPage and resets the timer.
     */
    fun setUserInteract(page: String) {
        if (!interacted) {
            currentPage = page
            source = "3"
            LaunchLifeCallback.instance.buildComponents(4)
            AspectTracker.markEnded(
                "User_Interact_Duration",
                "com/dalveren/app/application/shopeetask/ShopeeTaskStatusCallBack#setUserInteract"
            )
        }

        lastPage = page
        timingTracker.resetTimer()
    }

    companion object {
        const val STAGE_ONE_CODE = 19
        const val STAGE_TWO_CODE = 22

        /**
         * Gives the larger of two times, or -1 when either is null: (5, 9) gives 9 and (5, null)
         * gives -1.
         */
        @JvmStatic
        fun maxOrDefault(a: Long?, b: Long?): Long =
            if (a != null && b != null) max(a, b) else -1L
    }

    /**
     * pending limits the work to the first global layout: it reports the end of first layout,
     * starts the layout runnable mark and posts a follow-up built from this listener; later
     * layouts do nothing.
     */
    inner class FirstLayoutListener(
        var view: View?,
        var handler: Handler?
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        var pending = true

        override fun onGlobalLayout() {
            if (pending) {
                pending = false
                LaunchHelper.getInstance().onFirstLayoutEnd()
                AspectTracker.markStarted(
                    "Home_First_Layout_Runnable",
                    "com/dalveren/app/apm/launch/HomepageLaunchInfo#onFirstLayoutRunnableStart"
                )
                handler?.post(androidx.camera.core.l2(this, 3))
            }
        }
    }

    inner class DrawListener(var view: View, var handler: Handler?) :
        ViewTreeObserver.OnDrawListener {
        var pending = true

        /**
         * On the first draw only, drawTime comes from uptime or elapsed realtime, picked by a
         * flag, when AlphaManager asks for uptime, else from wall-clock time; if getInstance
         * throws, a new AlphaManager built with nulls supplies the setting.
         */
        override fun onDraw() {
            if (pending) {
                val alphaManager =
                    try {
                        AlphaManager.getInstance()
                    } catch (e: Exception) {
                        AlphaManager(null, null, null)
                    }
                val isUseUptime = alphaManager.useUptime
                drawTime =
                    if (isUseUptime) {
                        if (androidx.appcompat.e.l) {
                            SystemClock.uptimeMillis()
                        } else {
                            SystemClock.elapsedRealtime()
                        }
                    } else {
                        System.currentTimeMillis()
                    }
                // postAtFrontOfQueue runs LaunchTimeSetter ahead of messages already queued,
                // passing the same uptime choice used for drawTime.
                handler?.postAtFrontOfQueue(LaunchTimeSetter(this@StartupTracker, isUseUptime))
                pending = false
                handler?.post(androidx.activity.b_2(this, 6))
            }
        }
    }
}
