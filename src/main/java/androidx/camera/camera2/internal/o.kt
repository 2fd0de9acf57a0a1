/*
 * Defers a call by packing an integer tag and two untyped values into a Runnable, so the call can
 * be handed to an executor or handler and run later. When run, it picks a branch by the tag, casts
 * target and argument to the types that branch expects, and passes them to one handler. A tag
 * paired with values of the wrong types fails at run time with a cast exception rather than at
 * construction. The three fields are read-only references and are the only state a task carries.
 */
package androidx.camera.camera2.internal

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.SessionEventsState
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.shopee.react.bridge.CatalystInstance
import com.facebook.shopee.react.bridge.ReactContext
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.util.SyncStatus
import com.ixtefen.reactpush.v8.load.ReactBundleLoader
import com.google.firebase.perf.session.gauges.CpuGaugeCollector
import com.google.firebase.perf.util.Timer
import com.dalveren.addon.bcaflazz.impl.BCAFlazzProvider
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.app.ui.chat.loadingstatus.ChatDRELoadingActivity
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PFBStatus
import com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus.PfbStatusView
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.fastjsstack.FastJSStack
import com.dalveren.luban.fastjsstack.JSProfile
import com.dalveren.luban.module.jsframegraph.business.JSFrameGraphTask
import com.dalveren.mms.mmsgenericuploader.sdkmanager.S3UploadManager
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager
import com.dalveren.splogger.LogManager
import com.dalveren.splogger.SpLogger

// Runs one of several deferred actions, selected by taskType.
class o(
    @JvmField val taskType: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
): Runnable {
    override fun run() {
        // None of the casts below are checked when the object is built; a mismatch surfaces only
        // here, on whichever thread runs the task.
        when (taskType) {
            0 -> {
                val source = target as v
                // The generic parameter of Completer is not verified at run time, so only the raw
                // Completer type is checked by this cast.
                val completer = argument as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>?
                val r: Long = source.r()
                androidx.camera.core.impl.utils.futures.g.g(
                    true,
                    androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(SessionUpdateWaitResolver(source, r)),
                    completer,
                    androidx.camera.core.impl.utils.executor.a_2.a()
                )
            }
            1 -> {
                val future = target as androidx.camera.core.u1
                val completer = argument as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>?
                synchronized(future.a) {
                    if (!future.s.isDone) {
                        future.s.cancel(true)
                    }
                    future.q.e()
                }
                // The completer is set only after the synchronized block ends, so its listeners do
                // not run while future.a is held; a null completer just skips this step.
                if (completer != null) {
                    completer.set(null)
                }
            }
            2 -> {
                val decree = target as androidx.core.content.res.ResourcesCompat.FontCallback
                // The cast is to a non-null Typeface, so a null argument throws instead of
                // reaching the callback.
                decree.onFontRetrieved(argument as Typeface)
            }
            3 -> {
                val accessTokenAppIdPair = target as AccessTokenAppIdPair
                val sessionEventsState = argument as SessionEventsState
                AppEventQueue.f(accessTokenAppIdPair, sessionEventsState)
            }
            4 -> {
                val bundleNames: List<String>? = target as List<String>?
                val reactBundleLoader: ReactBundleLoader = argument as ReactBundleLoader
                PixelDensity.logger.info("Loading bundle: $bundleNames, bundleLoader: ${reactBundleLoader.baseBundleName}")
                // A null list loads nothing and fires no load callback.
                if (bundleNames != null) {
                    for (bundleName in bundleNames) {
                        // Only names present in loadedStates and mapped to false are loaded; a
                        // missing name or one mapped to true is skipped. With loadedStates
                        // {a=false, b=true} and list [a, b, c], only a is loaded, while
                        // onLoadFinished fires three times, once per name.
                        if (!reactBundleLoader.loadedStates.containsKey(bundleName) || reactBundleLoader.loadedStates[bundleName] == true) {
                            PixelDensity.logger.info("Loading bundle: $bundleName is already loaded, skipping")
                            reactBundleLoader.loadCallback?.onLoadFinished()
                        } else {
                            val reactInstanceMgr = reactBundleLoader.reactInstanceManager
                            val reactContext: ReactContext? = reactInstanceMgr?.currentReactContext
                            val catalystInstance: CatalystInstance? = reactContext?.catalystInstance
                            PixelDensity.logger.info("Loading bundle: $bundleName, bundleLoader: ${reactBundleLoader.baseBundleName}")
                            // The path is plain concatenation, so diskPath must end with its own
                            // separator: "/data/b/" plus "home" gives "/data/b/home.bundle".
                            val bundlePath = reactBundleLoader.diskPath + bundleName + ".bundle"
                            // With no running context, a destroyed instance or a thrown exception,
                            // no script is loaded, yet the name is still marked true below and
                            // will be skipped on later runs.
                            if (catalystInstance != null) {
                                try {
                                    if (!catalystInstance.isDestroyed) {
                                        catalystInstance.loadScriptFromFile(bundlePath, bundlePath, false)
                                    }
                                } catch (e: Exception) {
                                    PixelDensity.logger.info("Loading bundle failed $e")
                                    PixelDensity.logger.error(e)
                                }
                            }
                            reactBundleLoader.loadedStates[bundleName] = true
                            PixelDensity.logger.info("Loaded bundle successfully: $bundleName, bundleLoader: ${reactBundleLoader.baseBundleName}")
                            reactBundleLoader.loadCallback?.onLoadFinished()
                        }
                    }
                }
            }
            5 -> {
                val audioSinkListener =
                    target as com.google.android.exoplayer2.audio.AudioRendererEventListener.EventDispatcher
                val e = argument as Exception
                audioSinkListener.audioSinkError(e)
            }
            6 -> {
                val monitor = target as com.google.android.exoplayer2.util.NetworkTypeObserver
                val listener = argument as com.google.android.exoplayer2.util.NetworkTypeObserver.Listener
                // getNetworkType reads the type under the observer's lock, and the listener is
                // called outside it, so the listener never runs while holding the lock.
                val value = monitor.getNetworkType()
                listener.onNetworkTypeChanged(value)
            }
            7 -> {
                val collector = target as CpuGaugeCollector?
                val timer = argument as Timer?
                CpuGaugeCollector.a(collector, timer)
            }
            8 -> {
                val bcaCall = target as BcaCall<*, *>
                val provider = argument as BCAFlazzProvider
                BCAFlazzProvider.dispatchCommand(bcaCall, provider)
            }
            9 -> {
                val activity = target as ChatDRELoadingActivity
                val intent = argument as Intent?
                if (!activity.dreReady && !activity.isFinishing && !activity.isDestroyed) {
                    activity.dreReady = true
                    activity.cancelTimeout()
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
            10 -> {
                val str = target as String?
                val view = argument as PfbStatusView
                // The text is built with a string template, so a null str shows as "INFO: null".
                view.addItem(PFBStatus("INFO: $str", SyncStatus.INFO))
            }
            11 -> {
                val task = target as JSFrameGraphTask
                val activity = argument as Activity
                // lastActivity is cleared first, so it is cleared even when no JS thread is found
                // below.
                task.lastActivity = null

                // Every null link in the chain, or a JS queue thread that is not a
                // MessageQueueThreadImpl, leaves thread null, and then nothing is suspended.
                var thread: Thread? = null
                (AppUtils2.hostBridge?.getReactContext(activity)
                    ?.catalystInstance?.reactQueueConfiguration
                    ?.jsQueueThread as? MessageQueueThreadImpl)
                    ?.looper
                    ?.thread?.let {
                        thread = it
                    }
                if (thread != null) {
                    if (LLog.debugEnabled) {
                        LLog.debug("JS_FRAME_GRAPH_Task", "suspend js sampling: ${thread?.name} ${thread?.id}")
                    }
                    // Suspension happens only when sampleState reads 0; any other value leaves
                    // sampling untouched.
                    if (JSProfile.sampleState.get() == 0) {
                        // thread was checked non-null just above and is not reassigned afterwards,
                        // so the !! does not throw here.
                        FastJSStack.suspendSampling(thread!!.id)
                    }
                }
            }
            12 -> {
                val s3 = target as S3UploadManager
                // The callback and startTime are assigned before the post, so both are in place by
                // the time the posted task runs on handler's thread.
                s3.callback = argument as UploadManager.UploadCallback?
                s3.startTime = System.currentTimeMillis()
                s3.handler.post(
                    p(
                        s3,
                        14
                    )
                )
            }
            else -> {
                // Reached for every taskType other than 0 through 12, negative values included;
                // the argument must be a non-null Throwable or the cast throws before onFailure is
                // called.
                val callback = target as SpLogger.QueryCallback
                val throwable = argument as Throwable
                callback.onFailure(throwable)
            }
        }
    }
}
