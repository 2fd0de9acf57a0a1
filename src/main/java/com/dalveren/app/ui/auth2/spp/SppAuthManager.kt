/*
 * Runs two one-time startup jobs when the application is created: an automatic login, if the
 * enable_auto_login_opt toggle is on, and a background push-token task, if no token has been sent
 * yet and a push channel is available. The atomic autoLoginTriggered flag gates the login. The
 * plain hasRun flag gates the push-token work. Once either flag is set it stays set, so later
 * calls skip that job. Toggles are read lazily, logged once and cached.
 */
package com.dalveren.app.ui.auth2.spp

import android.app.Activity
import com.renreren.common.thread.ThreadManager2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.safemode.presentation.ui.SafeModeTask
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.ActivityLifecycleHook
import com.ixbevo.message_center.PushChannelProvider
import java.util.concurrent.atomic.AtomicBoolean
import push.token.PushTokenState
import text.LogHelper

object SppAuthManager : ActivityLifecycleHook.NoOpActivityLifecycleHook() {

    @JvmField
    var autoLoginTriggered = AtomicBoolean(false)

    /**
     * Read and logged only on first access, with false passed as the default, so auto-login stays
     * off unless the toggle returns true.
     */
    private val enableAutoLoginOpt by lazy {
        FeatureToggle2.getToggleValue("enable_auto_login_opt", false).also {
            LogHelper.logInfo("AutoLoginOptimizer", "enableAutoLoginOpt, ret:$it" )
        }
    }

    @JvmStatic
    fun isEnableAutoLoginOpt() = enableAutoLoginOpt

    /**
     * Exposed as a Lazy so that Java callers read it through getValue(). The toggle is fetched
     * with true as its default and logged on that first read only.
     */
    @JvmField
    val enableTcpAuthOptV1: Lazy<Boolean> = lazy {
        FeatureToggle2.getToggleValue("enable_tcp_auth_opt_v1", true).also {
            LogHelper.logInfo("AutoLoginOptimizer", "enableTcpAuthOptV1, ret:$it" )
        }
    }

    @JvmField
    val enableTcpAuthOptV2: Lazy<Boolean> = lazy {
        FeatureToggle2.getToggleValue("enable_tcp_auth_opt_v2", true).also {
            LogHelper.logInfo("AutoLoginOptimizer", "enableTcpAuthOptV2, ret:$it" )
        }
    }

    /**
     * Volatile so that a write from the resume callback is seen on other threads. Nothing here
     * sets it back to false.
     */
    @JvmField
    @Volatile
    var activityResumed = false

    override fun onApplicationCreated(
        application: ShopeeApplication,
        activity: Activity
    ) {
        // compareAndSet lets only the first caller that finds the flag false start autoLogin, even
        // if two callbacks race.
        if (isEnableAutoLoginOpt() && autoLoginTriggered.compareAndSet(false, true)) {
            LogHelper.logInfo("AutoLoginOptimizer", "onAppInForeground, enableAutoLoginOpt, auto login run")
            RegionDiffApiHolder.api.getAuthService().autoLogin()
        }
        if (!hasRun) {
            // Set before the push checks, so an unavailable channel or a missing provider is not
            // retried on later calls.
            hasRun = true
            if (!PushTokenState.isTokenSent()) {
                // the push token is only sent when the push channel is available
                val provider = ServiceRouter.instance.getService(PushChannelProvider::class.java)
                if (provider == null || !provider.checkPushChannelAvailable()) {
                    Logger2.e("Message - MessageCommonManager", "[sendSetPushToken] 推送通道不可用，return")
                } else {
                    val executor = ThreadManager2.getPool(ThreadManager2.PoolType.CACHE)
                    ExecutorProxy.executeOn(SafeModeTask(2), executor)
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        activityResumed = true
    }
    @JvmField
    var hasRun = false
}
