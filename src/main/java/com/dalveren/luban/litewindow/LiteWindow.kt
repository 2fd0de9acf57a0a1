/*
 * Shows a small, short-lived window by talking to the platform window session directly, choosing a
 * per-version view-root implementation by SDK level. A call to add copies the caller's layout
 * params into one shared attribute object and adds the window through that implementation. If the
 * add succeeds, it attaches an input receiver and, 8 ms later on the handler, relayouts, reports
 * drawing finished and notifies the status callback. It then schedules remove after the alive
 * delay. The has* flags record which lazy surfaces were actually built, so remove releases only
 * those.
 */
package com.dalveren.luban.litewindow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.UserHandle
import android.util.Log
import android.util.MergedConfiguration
import android.view.IWindow
import android.view.IWindowSession
import android.view.InputChannel
import android.view.Surface
import android.view.SurfaceControl
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.window.ClientWindowFrames
import com.dalveren.luban.litewindow.impl.LiteViewRootImplFor10
import com.dalveren.luban.litewindow.impl.LiteViewRootImplFor11
import com.dalveren.luban.litewindow.impl.LiteViewRootImplFor12
import com.dalveren.luban.litewindow.impl.LiteViewRootImplFor13
import com.dalveren.luban.litewindow.impl.LiteViewRootImplFor14
import com.dalveren.luban.litewindow.impl.LiteViewRootImplFor9
import com.dalveren.luban.litewindow.impl.LiteViewRootImplForDummy
import java.lang.reflect.Field

@SuppressLint("PrivateApi")
class LiteWindow(
    val context: Context,
    private val handler: Handler,
) {

    /**
     * Q and later use the op package name; older releases fall back to the plain package name.
     */
    private val basePackageName: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        context.opPackageName
    } else {
        context.packageName
    }

    private var windowInputEventReceiver: WindowInputEventReceiver? = null

    private var windowStatus: IWindowStatus? = null

    /**
     * Stays null if fetching the global session throws; impl then falls back to the dummy root.
     */
    private val windowSession: IWindowSession? by lazy {
        runCatching {
            WindowManagerGlobal.getWindowSession()
        }.getOrNull()
    }

    /**
     * Falls back to user 0 when the call throws.
     */
    private val userId
        get() = runCatching {
            UserHandle.myUserId()
        }.getOrNull()
            ?: 0

    private val w = W()

    /**
     * Built only above R (API 31+), matching the branches that dereference it with !!.
     */
    private val tmpFrame: ClientWindowFrames? by lazy {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            ClientWindowFrames()
        } else {
            null
        }
    }

    /**
     * The same instance goes to the view root and, after a successful add, to
     * WindowInputEventReceiver.
     */
    private val inputChannel = InputChannel()

    /**
     * Guards remove: it is set only by add, from the add result, and cleared at the start of
     * remove.
     */
    private var addedSuccess: Boolean = false

    private val displayManager: DisplayManager? =
        context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?

    private var hasSurfaceControl = false
    private var hasBlastSurfaceControl = false

    /**
     * The flag is set inside the initializer, so it is true only once this lazy value has been
     * touched; remove checks it so that releasing does not force creation.
     */
    private val surfaceControl: SurfaceControl? by lazy {
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                hasSurfaceControl = true
                SurfaceControl()
            } else {
                null
            }
        }.getOrNull()
    }

    private val blastSurfaceControl: SurfaceControl? by lazy {
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                hasBlastSurfaceControl = true
                SurfaceControl()
            } else {
                null
            }
        }.getOrNull()
    }

    private val pendingMergedConfiguration: MergedConfiguration by lazy {
        MergedConfiguration()
    }

    /**
     * Null below Q, and also when construction throws.
     */
    private val surfaceControlTransaction by lazy {
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SurfaceControl.Transaction()
            } else {
                null
            }
        }.getOrNull()
    }

    private var hasSurface: Boolean = false

    /**
     * Creating it sets hasSurface, which remove checks before releasing so that it never
     * instantiates a Surface just to release it.
     */
    private val surface: Surface by lazy {
        hasSurface = true
        Surface()
    }

    private val surfaceSize: Point by lazy {
        Point()
    }

    /**
     * One instance reused for every add and relayout; prepareWindowLayoutParams overwrites it with
     * copyFrom each time.
     */
    private val windowAttributes = WindowManager.LayoutParams()

    /**
     * Reflective fallback for the activity token; null if the field cannot be found or made
     * accessible.
     */
    private val tokenField: Field? by lazy {
        runCatching {
            Activity::class.java.getDeclaredField("mToken").also { it.isAccessible = true }
        }.getOrNull()
    }

    /**
     * Any exception here is swallowed by runCatching, so add goes on with whatever was copied up
     * to that point.
     */
    private fun prepareWindowLayoutParams(params: WindowManager.LayoutParams, context: Context) {
        runCatching {
            windowAttributes.copyFrom(params)
            if (context is Activity) {
                windowAttributes.token = getAppToken(context)
                logi(TAG) { "window token:${windowAttributes.token}" }
            }

            windowAttributes.alpha = 0.2f

            // Only exactly 0 is replaced: a width of 0 becomes 10, while MATCH_PARENT (-1) or a
            // positive size passes through unchanged.
            if (windowAttributes.width == 0) {
                windowAttributes.width = 10
            }
            if (windowAttributes.height == 0) {
                windowAttributes.height = 10
            }

            windowAttributes.title = "LiteWindow"
            windowAttributes.packageName = basePackageName
        }
    }

    /**
     * Prefers the token already in the window attributes; when that is null and tokenField is also
     * null, casting null to IBinder throws, ending prepareWindowLayoutParams early.
     */
    private fun getAppToken(activity: Activity): IBinder {
        return activity.window.attributes.token ?: tokenField?.get(activity) as IBinder
    }

    // Picks the view root implementation matching the running platform version.
    private val impl: IViewRoot by lazy {
        // Any throw inside this block, including a failed !! on a null lazy value, is logged and
        // turns into the dummy root.
        val ret = runCatching {
            val sdkInt = Build.VERSION.SDK_INT
            val windowSession = windowSession
            when {
                // A missing session wins over every SDK check, so even a supported release gets
                // the dummy here.
                windowSession == null -> {
                    LiteViewRootImplForDummy()
                }
                // API 33 and 34 pass context.display without !!, while 31 and 32 require a
                // non-null display.
                sdkInt == 34 -> {
                    LiteViewRootImplFor14(
                        context,
                        windowSession,
                        w as IWindow,
                        tmpFrame!!,
                        10,
                        10,
                        surfaceControl!!,
                        surfaceControlTransaction!!,
                        pendingMergedConfiguration,
                        context.display,
                        userId,
                        inputChannel,
                    )
                }
                sdkInt == 33 -> {
                    LiteViewRootImplFor13(
                        context,
                        windowSession,
                        w as IWindow,
                        tmpFrame!!,
                        10,
                        10,
                        surfaceControl!!,
                        surfaceControlTransaction!!,
                        pendingMergedConfiguration,
                        context.display,
                        userId,
                        inputChannel,
                    )
                }
                sdkInt == 31 || sdkInt == 32 -> {
                    LiteViewRootImplFor12(
                        context,
                        windowSession,
                        w as IWindow,
                        surface,
                        tmpFrame!!,
                        10,
                        10,
                        surfaceControl!!,
                        surfaceControlTransaction!!,
                        surfaceSize,
                        pendingMergedConfiguration,
                        context.display!!,
                        userId,
                        inputChannel,
                    )
                }
                sdkInt == 30 -> {
                    LiteViewRootImplFor11(
                        context,
                        windowSession,
                        w as IWindow,
                        surface,
                        10,
                        10,
                        surfaceControl!!,
                        blastSurfaceControl!!,
                        surfaceControlTransaction!!,
                        surfaceSize,
                        pendingMergedConfiguration,
                        context.display!!,
                        userId,
                        inputChannel,
                    )
                }
                // API 28 and 29 look up display 0 (the default display) through DisplayManager
                // instead of context.display.
                sdkInt == 29 -> {
                    LiteViewRootImplFor10(
                        context,
                        windowSession,
                        w as IWindow,
                        surface,
                        10,
                        10,
                        surfaceControl!!,
                        pendingMergedConfiguration,
                        displayManager?.getDisplay(0),
                        inputChannel,
                    )
                }
                sdkInt == 28 -> {
                    LiteViewRootImplFor9(
                        context,
                        windowSession,
                        w as IWindow,
                        surface,
                        10,
                        10,
                        pendingMergedConfiguration,
                        displayManager?.getDisplay(0),
                        inputChannel,
                    )
                }
                else -> {
                    // Releases below 28 or above 34 have no implementation and get the no-op root.
                    LiteViewRootImplForDummy()
                }
            }
        }.onFailure {
            loge(TAG) {
                "impl, msg:${it.message}, reason:${Log.getStackTraceString(it)}"
            }
        }
        ret.getOrNull() ?: LiteViewRootImplForDummy()
    }

    /**
     * A throw from the implementation counts as a failed add.
     */
    private fun addToDisplay(params: WindowManager.LayoutParams): Boolean {
        return runCatching {
            impl.addToDisplay(params)
        }.getOrNull() ?: false
    }

    /**
     * Returns -1 when the implementation throws, otherwise whatever it reports.
     */
    private fun relayoutWindow(params: WindowManager.LayoutParams, seq: Int): Int {
        return runCatching {
            impl.relayoutWindow(params, seq)
        }.getOrNull() ?: -1
    }

    private fun reportDrawFinished() {
        runCatching {
            impl.reportDrawFinished()
        }
    }

    /**
     * The alive delay in milliseconds runs from the delayed relayout, not from this call, so the
     * window lasts about 8 ms plus alive.
     */
    fun add(
        params: WindowManager.LayoutParams,
        alive: Long,
        listener: IInputListener? = null,
        windowStatus: IWindowStatus? = null,
    ) {
        runCatching {
            prepareWindowLayoutParams(params, context)
            this.windowStatus = windowStatus
            // This is the only step whose result controls the rest; relayout, draw reporting and
            // show notification happen only when it returns true.
            val ret = addToDisplay(windowAttributes)
            loge(TAG) { "add window:$ret" }
            if (ret) {
                windowInputEventReceiver =
                    WindowInputEventReceiver(listener, inputChannel, handler.looper)
                // Relayout uses sequence 0 and the same windowAttributes that were just added.
                // onWindowShow fires even when relayout returns -1.
                handler.postDelayed({
                    val ret2 = relayoutWindow(windowAttributes, 0)
                    loge(TAG) { "layoutWindow, ret:$ret2, alive:$alive" }
                    reportDrawFinished()
                    windowStatus?.onWindowShow(this)
                    // The automatic removal passes true, so the dismiss callback is told the
                    // window may be shown again.
                    handler.postDelayed({
                        remove(true)
                    }, alive)
                }, 8)
            }
            // This runs before the posted runnable, so by the time the scheduled remove fires it
            // sees the add result.
            addedSuccess = ret
        }.onFailure {
            loge(TAG) {
                "add failed, error:${it.message}, reason:${Log.getStackTraceString(it)}"
            }
        }
    }

    /**
     * A second call after a successful remove returns at once, so a manual remove followed by the
     * scheduled one only tears down once.
     */
    fun remove(maybeShowAgain: Boolean = false) {
        if (!addedSuccess) {
            return
        }
        logi(TAG) { "remove, maybeShowAgain:$maybeShowAgain" }
        // Cleared before teardown, so a throw during cleanup will not cause a retry on a later
        // call.
        addedSuccess = false
        // Steps run in order inside one runCatching; if an earlier step throws, the later releases
        // and onWindowDismiss are skipped.
        runCatching {
            impl.dispatchDetachedFromWindow()
            windowInputEventReceiver?.dispose()
            // The flags ensure that only surface controls created through their lazy initializers
            // are released.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (hasSurfaceControl) {
                    surfaceControl?.release()
                }
                if (hasBlastSurfaceControl) {
                    blastSurfaceControl?.release()
                }
            }
            if (hasSurface) {
                surface.release()
            }
            windowStatus?.onWindowDismiss(this, maybeShowAgain)
        }
    }

    companion object {
        private const val TAG = "LiteWindow"
    }
}
