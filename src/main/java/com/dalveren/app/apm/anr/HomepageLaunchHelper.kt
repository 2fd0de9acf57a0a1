/*
 * Delays the homepage's first visible draw on launch when two remote toggles allow it.
 * onHomepageCreate hides the decor view's first child, registers a pre-draw listener that carries
 * the finish action, and posts an AnrDelayedTask on the main handler after a remote delay before
 * calling apply. If either toggle is off, only notApply runs. restoreChildVisibility undoes the
 * hiding, and mainHandler is shared state created on first use.
 */
package com.dalveren.app.apm.anr

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.home.AnrNoFocusApplyAction
import com.dalveren.app.ui.home.AnrNoFocusFinishAction
import com.dalveren.app.ui.home.AnrNoFocusNotApplyAction

@SuppressLint("LongLogTag")
object HomepageLaunchHelper {

    /** Java reads the lazy itself (mainHandler.getValue()). */
    @JvmField
    val mainHandler: Lazy<Handler> = lazy {
        (
            object {
                // The Handler is built on the first read of mainHandler.value and bound to the
                // main looper, so tasks posted to it run on the UI thread.
                operator fun invoke() = Handler(Looper.getMainLooper())
            }
            )()
    }
    /**
     * onHomepageCreate clears this at the start of each call.
     */
    @JvmField
    var launchPending = false

    /**
     * 开关满足时先隐藏首页内容视图并注册预绘制监听，同时延时确保可见；否则执行 notApply。
     */
    fun onHomepageCreate(
        activity: Activity,
        apply: AnrNoFocusApplyAction,
        notApply: AnrNoFocusNotApplyAction,
        finish: AnrNoFocusFinishAction,
    ) {
        try {
            launchPending = false
            // If either check fails, no views are touched and nothing is scheduled. The homepage
            // toggle falls back to true when no remote value exists.
            if (
                !AnrConfigHelper.getBooleanConfig("anr_opt_homepage_create_no_focus", true) ||
                !AnrConfigHelper.isModelEnabled("anr_opt_device_whitelist")
            ) {
                notApply()
                return
            }
            val contentView = activity.window?.decorView as? ViewGroup
            if (contentView != null) {
                val viewTreeObs = contentView.viewTreeObserver
                if (viewTreeObs != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // On Android 12 and later, the splash screen view is removed as soon as
                        // its exit animation would start.
                        activity.splashScreen.setOnExitAnimationListener { view -> view.remove() }
                    }

                    // finish is handed to the listener and is not called in this method.
                    val preDrawListener = ViewPreDrawListener(viewTreeObs, activity, contentView, finish)
                    viewTreeObs.addOnPreDrawListener(preDrawListener)
                }
            }
            (activity.window?.decorView as? ViewGroup)?.let { decorView ->
                decorView.getChildAt(0)?.let { child ->
                    if (child.visibility == View.VISIBLE || child.visibility == View.INVISIBLE) {
                        // Only VISIBLE or INVISIBLE children are set to GONE; a child that is
                        // already GONE is left as it is.
                        child.visibility = View.GONE
                    }
                }
            }
            // Falls back to 5000 ms when there is no user component or config manager. For
            // example, a remote value of 3000 posts the task at 3 s.
            val delay = ShopeeApplication.getInstance().userComponent?.ccmsConfigManager()
                ?.getIntConfig(
                    "spp_apm-android-toggle",
                    "anr_opt_homepage_ensure_visible_delay",
                    5000,
                )?.toLong() ?: 5000L
            mainHandler.value.postDelayed(
                AnrDelayedTask(delay, activity, 0),
                delay,
            )
            // apply runs only after hiding and scheduling succeed. A throw at any earlier step
            // skips apply and is reported as a non-fatal instead.
            apply()
        } catch (throwable: Throwable) {
            LuBanMgr.getNonFatalTracker().report(throwable)
        }
    }

    @JvmStatic
    fun restoreChildVisibility(activity: Activity) {
        val decorView = activity.window?.decorView as? ViewGroup ?: return
        val child = decorView.getChildAt(0) ?: return
        if (child.visibility == View.GONE || child.visibility == View.INVISIBLE) {
            child.visibility = View.VISIBLE
        }
    }
}
