/*
 * Runs one of several small tasks chosen by type, casting the Any? target and argument to the
 * classes each branch expects. The tasks cover a camera availability callback, a delayed profile
 * write, delivery of a window layout, a view observer call, forwarding of touch events, a detector
 * start, a remote image load and a storage clear. Any type other than 0 through 6 is treated as
 * the storage clear, so a mismatched target fails when cast.
 */
package androidx.camera.camera2.internal.compat

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.window.layout.WindowLayoutInfo
import com.facebook.appevents.aam.MetadataViewObserver
import com.facebook.react.bridge.Callback
import com.dalveren.luban.module.fullload.business.gesture.GestureRegistry
import com.dalveren.luban.module.rnblock.business.RNBlockTask
import com.dalveren.react.modules.imageviewv2.ShopeeImageView
import com.dalveren.react.modules.imageviewv2.util.RemoteImageLoader
import com.dalveren.react.sdk.bridge.modules.app.storage.MMKVAsyncStorageModule
import java.lang.ref.WeakReference
import java.util.Random

/**
 * Runs one of several small tasks, selected by [type], on [target] with [argument].
 */
class CompatTaskRunnable(val type: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * Builds a type 6 task that loads the URL into the given image view.
     */
    constructor(iv: ShopeeImageView, url: String) : this(6, iv, url)

    override fun run() {
        when (type) {
            0 -> {
                val wrapper = target as f0.a_2
                val cameraId = argument as String
                // Type 0 forwards the camera id to the wrapper's onCameraAvailable.
                wrapper.b.onCameraAvailable(cameraId)
            }
            1 -> {
                val context = argument as Context
                val handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On API 28 and above, createAsync returns a handler whose messages are
                    // asynchronous, so sync barriers on the main looper do not hold them back.
                    Handler.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // random extra delay on top of the fixed one
                val extraDelay = Random().nextInt(Math.max(1000, 1))
                // The profile is then written off the main thread.
                handler.postDelayed({
                    Thread { androidx.profileinstaller.ProfileInstaller.writeProfile(context) }.start()
                }, (extraDelay + 5000).toLong())
            }
            2 -> {
                // target is androidx.window's SidecarWindowBackend.WindowLayoutChangeCallbackWrapper,
                // a class internal to that library: its callback gets the new layout.
                val newLayoutInfo = argument as WindowLayoutInfo
                @Suppress("UNCHECKED_CAST")
                val callback = target!!.javaClass.getMethod("getCallback").invoke(target)
                    as androidx.core.util.Consumer<WindowLayoutInfo>
                callback.accept(newLayoutInfo)
            }
            3 -> {
                val view = target as View
                val obs = argument as MetadataViewObserver
                MetadataViewObserver.a(view, obs)
            }
            4 -> {
                val activity = target as Activity
                val ev = argument as MotionEvent
                // Any exception from the lookup or the touch handling is swallowed.
                runCatching {
                    val activityHashCode = activity.hashCode()
                    val detectors = GestureRegistry.detectors
                    // Detectors are keyed by the activity's hashCode, so the event goes only to
                    // the forwarder registered under that key.
                    if (detectors.containsKey(activityHashCode)) {
                        val forwarder = detectors[activityHashCode]
                        if (forwarder != null) {
                            forwarder.detector.onTouchEvent(ev)
                        }
                    }
                }
            }
            5 -> {
                val task = target as RNBlockTask
                val activity = argument as Activity
                // The activity reference is set before the detector starts, and it is held weakly
                // so the task does not keep the activity alive.
                task.activityRef = WeakReference<Activity>(activity)
                task.startDetector()
            }
            6 -> {
                val iv = target as ShopeeImageView
                val url = argument as String
                RemoteImageLoader.loadImage(iv, url)
            }
            else -> {
                val moduleImpl = target as MMKVAsyncStorageModule
                val callback = argument as Callback
                // The static helper clears storage for the module and reports through the given
                // callback.
                MMKVAsyncStorageModule.runClear(moduleImpl, callback)
            }
        }
    }
}
