/*
 * Decides when to send an authenticated user to AuthenticationActivity. It reads remote-config
 * switches once, when the object is first initialised, and keeps an expiry timestamp and an
 * authenticating flag in an MMKV store so they survive process restarts. checkAndLaunch is the
 * entry point. It skips users who are not authenticated and starts a fresh expiry window on first
 * launch. Otherwise it calls launchAuthentication for a cold launch, an expired background timer
 * or a stored authenticating flag. launchAuthentication holds back deep links, finishes tracked
 * activities and starts the authentication screen. schedulePolling reposts pollingTask so the
 * launch check runs again once expiryDurationMs has passed.
 */
package com.dalveren.app.authentication

import android.app.Activity
import android.app.DialogFragment
import android.content.Intent
import android.os.SystemClock
import com.renreren.common.thread.MainThreadPoster
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.launch.LaunchFlags
import com.dalveren.app.deeplink.DeepLinkState
import com.dalveren.app.deeplink.SplashOverlayViewManager
import com.dalveren.app.e2ereporting.E2eFlowReporter
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.util.MainThreadUtils
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.dalnezo.auth.AuthManager
import com.dalveren.dalnezo.auth.auth.model.param.ICallback
import com.dalveren.dalnezo.auth.shpssdk.SHPSUtil
import com.dalveren.dalnezo.auth.shpssdk.ui.AntiScamActivity
import com.dalveren.dalnezo.common.ui.ActivityRegistry
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.merge_common.services.AuthFlowController
import com.ixbevo.merge_common.utils.EnvUtils
import com.ixbevo.network.gateway.manager.ServerTime
import com.tencent.mmkv.MMKV
import text.LogHelper

object AuthenticationManager {

    private const val TAG = "AuthenticationManager"

    /** Whether launch authentication is on: remote switch spp_authentication_config/enable_authentication (default on). */
    private fun isAuthenticationEnabled(): Boolean = ShopeeApplication.getInstance().userComponent.remoteConfig()
        .getBoolean("spp_authentication_config", "enable_authentication", true)

    /** How long an authentication stays valid, in ms (0 turns the timing off): spp_authentication_config/expiry_duration_ms, default 5 minutes. */
    private fun authenticationExpiryMs(): Long = ShopeeApplication.getInstance().userComponent.remoteConfig()
        .getInt("spp_authentication_config", "expiry_duration_ms", 300000).toLong()

    /**
     * Read once when the object initialises, so a later remote-config change only takes effect in
     * a new process.
     */
    val isSupported = isAuthenticationEnabled()

    /**
     * Snapshot used both as the pollingTask delay and as the length of each new expiry window.
     */
    val expiryDurationMs = authenticationExpiryMs()

    /**
     * Cold-launch authentication needs both the remote flag (default true) and isAuthenticationEnabled().
     */
    private val enableColdLaunch =
        ShopeeApplication.getInstance().userComponent.remoteConfig()
            .getBoolean("spp_authentication_config", "enable_cold_launch_authentication", true) &&
            isAuthenticationEnabled()

    /**
     * Defaults to on only in test or UAT environments, and always needs the master switch as well.
     */
    val enableBackgroundTiming = ShopeeApplication.getInstance().userComponent.remoteConfig()
        .getBoolean(
            "spp_authentication_config",
            "enable_background_timing",
            EnvUtils.isTestEnv() || EnvUtils.isUatEnv()
        ) &&
        isAuthenticationEnabled()

    /**
     * This is off whenever authenticationExpiryMs() returns 0, so a zero duration never enables foreground timing.
     */
    @JvmField
    val enableForegroundTiming = ShopeeApplication.getInstance().userComponent.remoteConfig()
        .getBoolean("spp_authentication_config", "enable_foreground_timing", false) &&
        isAuthenticationEnabled() &&
        authenticationExpiryMs() != 0L

    /**
     * Read once as an Int with a default of 3000; unlike the flags above, it does not depend on
     * the master switch.
     */
    @JvmField
    val backgroundTimeMs = ShopeeApplication.getInstance().userComponent.remoteConfig()
        .getInt("spp_authentication_config", "store_background_time_ms", 3000)

    /**
     * While this is true, launchAuthentication returns at once, so a second flow is not stacked on
     * one already blocking.
     */
    fun isBlocking(): Boolean {
        return blockingActive || SHPSUtil.isInitialised
    }

    /**
     * Must stay declared above expiryTime, because object properties initialise in order and
     * expiryTime reads this store; MMKV is initialised only when it has no root directory yet.
     */
    val store: MMKV = run {
        val context = SdkHelper.application
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context)
        }
        MMKV.mmkvWithID("AuthenticationManager_Store")
    }

    /**
     * With no stored value, the default is a full window from now (for example, now 1,000,000 plus
     * 300000 gives 1,300,000), so a fresh install is not treated as already expired.
     */
    var expiryTime = store.getLong(
        "key_authentication_expiry_time",
        ServerTime.getInstance().now() + expiryDurationMs
    )

    @JvmField
    val pendingRecords: MutableList<AuthFlowController.AuthCallback> = androidx.fragment.app.m.e()

    @JvmField
    var flowPending = false

    @JvmField
    var blockingActive = false

    /**
     * In memory only, so it resets with the process; once true, the cold-launch and
     * background-timing branches of checkAndLaunch can no longer fire.
     */
    var authenticationTriggered = false

    /**
     * The launch-authentication check (AuthenticationTask) always runs on the main thread:
     * directly if already there, otherwise posted to it.
     */
    val pollingTask = Runnable {
        if (MainThreadUtils.isMainThread()) {
            AuthenticationTask(AuthenticationTask.LAUNCH_AUTHENTICATION).run()
        } else {
            MainThreadUtils.runOnMainThread {
                AuthenticationTask(AuthenticationTask.LAUNCH_AUTHENTICATION).run()
            }
        }
    }

    /**
     * Runs only while logged in with no activation pending; cancelling first keeps at most one
     * queued run, so each call restarts the full countdown.
     */
    fun schedulePolling() {
        val ppHalted = RegionDiffApiHolder.api.isLoggedIn() &&
            !SppActivateFlowManager.getInstance().getNeedActivate()
        var runTask = ppHalted
        if (runTask) {
            MainThreadPoster.getInstance().cancel(pollingTask)
            MainThreadPoster.getInstance().postDelayed(pollingTask, expiryDurationMs)
        }
    }

    fun launchAuthentication(activity: Activity) {
        LogHelper.logDebug(TAG, "launchAuthenticationFlow activity:$activity")
        if (isBlocking()) {
            LogHelper.logInfo(
                TAG,
                "blacking start, AuthenticationManager.shouldBlocking " + isBlocking() + ", " +
                    " SHPSUtil.blocking " + SHPSUtil.isInitialised
            )
            return
        }

        // Record the first block start and hold back deep links meanwhile
        val startTimes = DeepLinkState.timestampMap
        // Key 1 is written only if it is absent, so repeated launches keep the earliest start time
        // and start the flow listener once.
        if (!startTimes.containsKey(1)) {
            startTimes[1] = SystemClock.elapsedRealtime()
            DeepLinkState.flowListener?.start()
            DeepLinkState.enabled = true
            Logger2.logInfo("DeepLinkBlockManager", "start time=" + startTimes[1])
        }
        // Suppresses the splash overlay while the authentication screen is shown.
        SplashOverlayViewManager.overlayDisabled = true

        (AuthManager.getInstance().callbackRef?.get() as ICallback?)?.onError(7, 7, "", "")
        (activity.fragmentManager.findFragmentByTag("spp_verify_pp") as? DialogFragment)?.dismiss()

        // Finish tracked activities until one from the black list is reached
        val blackList = listOf(AntiScamActivity::class.java)
        // Activities after the first black-listed one are left running, and that activity itself
        // is neither finished nor removed.
        val iterator = ActivityRegistry.activities.iterator()
        while (iterator.hasNext()) {
            val current = iterator.next()
            if (blackList.any { it.isInstance(current) }) {
                break
            }
            current.finish()
            // Removing through the iterator keeps the registry in step with the activities just
            // finished.
            iterator.remove()
        }

        // Persisted before the activity starts, so if the process dies mid-flow,
        // isAuthenticating() makes the next checkAndLaunch relaunch the flow.
        setAuthenticating(true)

        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed;
        // SINGLE_TOP reuses the screen if it is already on top.
        val intent = Intent(ShopeeApplication.getInstance(), AuthenticationActivity::class.java)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        ShopeeApplication.getInstance().startActivity(intent)
    }

    fun checkAndLaunch(activity: Activity) {
        val isAuth = SppAuthManager2.instanceLazy.value.isSppAuthenticated
        // Clears any stored flag, so a logged-out user is never sent back into the flow.
        if (!isAuth) {
            setAuthenticating(false)
            return
        }

        // The first launch never prompts; it only starts and persists a new window, for example
        // now plus 300000 ms.
        if (LaunchFlags.firstLaunch) {
            setAuthenticating(false)
            expiryTime = ServerTime.getInstance().now() + expiryDurationMs
            store.putLong("key_authentication_expiry_time", expiryTime)
            authenticationTriggered = true
            return
        }

        // When cold launch is enabled and nothing has triggered yet, the else branch launches
        // regardless of expiry; otherwise only an expired background timer launches.
        if (authenticationTriggered || !enableColdLaunch) {
            // Example: cold launch disabled, background timing on, expiryTime 1000, server time
            // 1500, not yet triggered; 1000 <= 1500, so the flow launches.
            if (!authenticationTriggered && enableBackgroundTiming && expiryTime <= ServerTime.getInstance().now()) {
                E2eFlowReporter.reportLaunchFlow(
                    E2eFlowReporter.dynamicUiStartTime,
                    "authentication"
                )
                launchAuthentication(activity)
                authenticationTriggered = true
                return
            }
        } else {
            E2eFlowReporter.reportLaunchFlow(
                E2eFlowReporter.dynamicUiStartTime,
                "authentication"
            )
            launchAuthentication(activity)
            authenticationTriggered = true
            return
        }

        // Catches a flow interrupted earlier, for example by the process being killed after
        // setAuthenticating(true).
        if (isAuthenticating()) {
            E2eFlowReporter.reportLaunchFlow(
                E2eFlowReporter.dynamicUiStartTime,
                "authentication"
            )
            launchAuthentication(activity)
        }
        // Marks this process as checked even when nothing launched, so later calls reach only the
        // stored-flag check.
        authenticationTriggered = true
    }

    /**
     * The stored flag counts only while isAuthenticationEnabled() holds.
     */
    @JvmStatic
    fun isAuthenticating(): Boolean {
        return store.getBoolean("key_is_authenticating", false) && isSupported
    }

    @JvmStatic
    fun setAuthenticating(authenticating: Boolean) {
        store.putBoolean("key_is_authenticating", authenticating)
    }
}
