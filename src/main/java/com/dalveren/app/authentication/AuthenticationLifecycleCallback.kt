/*
 * Connects application and activity lifecycle hooks to AuthenticationManager's timeout timer and
 * its re-authentication launch. Flags choose between two modes. With foreground timing, each
 * resumed activity and each touch reschedules polling through a wrapped Window.Callback. With
 * background timing only, polling is scheduled in the application-destroyed hook and cancelled in
 * the application-created hook. The created hook also launches authentication over the given
 * activity in two cases: when a flow was left pending, or when authentication was triggered and is
 * in progress, the activity is not HomeActivity, and no unfinished AuthenticationActivity exists.
 */
package com.dalveren.app.authentication

import android.app.Activity
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.ui.home.HomeActivity
import com.ixbevo.merge_common.services.ActivityLifecycleHook
import com.ixbevo.network.gateway.manager.ServerTime
import com.renreren.common.thread.MainThreadPoster

class AuthenticationLifecycleCallback : ActivityLifecycleHook.NoOpActivityLifecycleHook() {
    override fun onApplicationCreated(x: ShopeeApplication, activity: Activity) {
        super.onApplicationCreated(x, activity)

        // 使用后台计时的情况下，取消计时任务
        if (AuthenticationManager.enableForegroundTiming.not() && AuthenticationManager.enableBackgroundTiming) {
            // This removes the poll that onApplicationDestroyed scheduled in background-only mode.
            MainThreadPoster.getInstance().cancel(AuthenticationManager.pollingTask)
        }

        // 没有待处理的流程时，需满足以下条件才进行拦截
        if (AuthenticationManager.flowPending.not()) {
            // 如果认证没有被触发，则不进行
            if (AuthenticationManager.authenticationTriggered.not()) {
                return
            }

            // 如果不是验证中，或者是 HomeActivity，则不进行拦截
            if (!(AuthenticationManager.isAuthenticating() && activity !is HomeActivity)) {
                return
            }

            // AuthenticationActivity 存在并且没有被 finish，则不进行拦截
            if (AuthenticationActivity.currentActivity?.get()?.takeIf { it.isFinishing.not() } != null) {
                return
            }
        }

        // If the activity is finishing, a pending flow keeps waiting, because flowPending is only
        // cleared after this check.
        if (activity.isFinishing) {
            return
        }

        // The flag is cleared before launching so a later hook call does not launch the same flow
        // again.
        AuthenticationManager.flowPending = false

        AuthenticationManager.launchAuthentication(activity)
    }

    override fun onApplicationDestroyed(x: ShopeeApplication, activity: Activity) {
        super.onApplicationDestroyed(x, activity)
        // The expiry saved by ExpiryTimeSaveCoroutine is read back here. If none was saved, the
        // default is now plus expiryDurationMs; for example, now 1,000,000 ms with a duration of
        // 300,000 ms gives 1,300,000.
        AuthenticationManager.expiryTime = AuthenticationManager.store.getLong(
            "key_authentication_expiry_time",
            ServerTime.getInstance().now() + AuthenticationManager.expiryDurationMs,
        )

        // This is the reverse of the cancel in onApplicationCreated, and only applies when
        // foreground timing is off.
        if (AuthenticationManager.enableBackgroundTiming && AuthenticationManager.enableForegroundTiming.not()) {
            AuthenticationManager.schedulePolling()
        }
    }

    override fun onActivityCreated(activity: Activity) {
        if (AuthenticationManager.enableForegroundTiming) {
            // Each activity's existing callback is wrapped once at creation, so activities created
            // while foreground timing was off are never wrapped.
            val callback = activity.window.callback
            activity.window.callback = WindowCallbackWrapper(callback)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (AuthenticationManager.enableForegroundTiming) {
            // Returning to any activity restarts the timer, even without a touch.
            AuthenticationManager.schedulePolling()
        }
    }

    /**
     * 使用 wrapper 监听用户触摸事件，触摸时重新调度计时
     * @see AuthenticationManager.schedulePolling
     */
    class WindowCallbackWrapper(callback: Window.Callback) : Window.Callback {
        /**
         * Both fields hold the same original callback. Every method forwards to it unchanged
         * except dispatchTouchEvent.
         */
        private val callbackForTouch = callback
        private val callback = callback

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            // Polling is rescheduled before forwarding, so the timer resets whether or not the
            // view tree consumes the touch.
            AuthenticationManager.schedulePolling()
            return callbackForTouch.dispatchTouchEvent(event)
        }

        override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
            // Key, trackball and generic motion events are forwarded without rescheduling, so only
            // touches reset the timer.
            return callback.dispatchGenericMotionEvent(event)
        }

        override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
            return callback.dispatchKeyEvent(event)
        }

        override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
            return callback.dispatchKeyShortcutEvent(event)
        }

        override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
            return callback.dispatchPopulateAccessibilityEvent(event)
        }

        override fun dispatchTrackballEvent(event: MotionEvent?): Boolean {
            return callback.dispatchTrackballEvent(event)
        }

        override fun onActionModeFinished(mode: ActionMode?) {
            callback.onActionModeFinished(mode)
        }

        override fun onActionModeStarted(mode: ActionMode?) {
            callback.onActionModeStarted(mode)
        }

        override fun onAttachedToWindow() {
            callback.onAttachedToWindow()
        }

        override fun onContentChanged() {
            callback.onContentChanged()
        }

        override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
            return callback.onCreatePanelMenu(featureId, menu)
        }

        override fun onCreatePanelView(featureId: Int): View? {
            return callback.onCreatePanelView(featureId)
        }

        override fun onDetachedFromWindow() {
            callback.onDetachedFromWindow()
        }

        override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
            return callback.onMenuItemSelected(featureId, item)
        }

        override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
            return callback.onMenuOpened(featureId, menu)
        }

        override fun onPanelClosed(featureId: Int, menu: Menu) {
            callback.onPanelClosed(featureId, menu)
        }

        override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
            return callback.onPreparePanel(featureId, view, menu)
        }

        override fun onSearchRequested(): Boolean {
            return callback.onSearchRequested()
        }

        override fun onSearchRequested(searchEvent: SearchEvent?): Boolean {
            return callback.onSearchRequested(searchEvent)
        }

        override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) {
            callback.onWindowAttributesChanged(attrs)
        }

        override fun onWindowFocusChanged(hasFocus: Boolean) {
            callback.onWindowFocusChanged(hasFocus)
        }

        override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? {
            // The parameter shadows the field, hence this.callback for the wrapped callback.
            return this.callback.onWindowStartingActionMode(callback)
        }

        override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
            return this.callback.onWindowStartingActionMode(callback, type)
        }
    }
}
