/*
 * Hosts the pay-login page: onPageCreated builds an SppLoginView, starts the login flow report,
 * registers the bus listeners and may submit stored credentials. The activity shares state with
 * GuestModeLoginUtil: it publishes a weak reference to itself in onCreate, merges that utility's
 * params into page-view tracking, and clears both in onDestroy. A leave-page tracker gets its
 * start time in onResume and reports in onStop. Login submission goes through one of three
 * outcomes: send now, reconnect and retry later, or report failure.
 */
package com.dalveren.app.ui.auth2.login.spp

import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.e2ereporting.LoginFlowType
import com.dalveren.app.noti.channeltype.ChannelTypeMapper
import com.ixbevo.common.channel.ChannelRegistry
import com.ixbevo.common.channel.StartConnectAction
import com.ixbevo.merge_common.tcp.ShopeeTcpType
import com.dalveren.app.network.request.spp.AuthLoginRequest
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.ILoginSignUpView
import com.dalveren.app.ui.auth2.flow.spp.RestartRetryRunnable
import com.dalveren.app.ui.auth2.login.BaseLoginActivity
import com.dalveren.app.ui.common.DataStoreHolder
import com.dalveren.app.util.CcmsConfigManager
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.sdk.util.BGThreadUtil
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.login.common.track.LeavePageTracker
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.merge_common.track.TrackConfig
import com.ixbevo.merge_common.welcome.LandingGuideCallbackDelegate
import com.ixbevo.merge_common.welcome.data.LandingGuideRepository as LandingGuideCache
import java.lang.ref.WeakReference

open class SppLoginActivity : BaseLoginActivity() {

    /**
     * After onPageCreated, loginView3 and contentView point to the same SppLoginView; both are
     * null before that.
     */
    var loginView3: ILoginSignUpView? = null

    var contentView: SppLoginView? = null

    @JvmField
    val logTag: String = "SppLoginActivity"

    /** The authorization code and client id the connect-with flow passes in (set by SppLoginActivity_ from the intent). */
    @JvmField
    var authCode: String? = null
    @JvmField
    var authClientId: String? = null

    override fun getPageName(): String = "login"

    override val selectionPageName: String
        get() = "login_selection"

    override fun getPageType(): String = "shopee_pay_login"

    /**
     * Submission starts only when both this and pendingSecret are non-empty; the empty defaults
     * mean no submission.
     */
    var pendingAccount: String = ""

    var pendingSecret: String = ""

    var extras: Bundle = Bundle()

    val busRegistrar: SppLoginBusRegistrar = SppLoginBusRegistrar(this)

    /**
     * Created on first use, which is the first back press, resume or stop.
     */
    private val trackerLazy by lazy { LeavePageTracker() }

    override fun onPageCreated(startupData: Bundle?) {
        // The activation store is cleared before the view is built, and again on each new intent.
        SppActivateFlowManager.ActivateFlowHelper.getInstance().clearStore()

        // Falls back to an empty bundle so the view always receives a non-null one.
        extras = intent?.extras ?: Bundle()
        val view = SppLoginView(this, extras).apply {
            // Called by hand because the view is built in code, and Android calls onFinishInflate
            // only after inflating from XML.
            onFinishInflate()
        }
        contentView = view
        loginView3 = view
        setPageView(view)

        LandingGuideCache.getLandingGuideData(false, LandingGuideCallbackDelegate(SppLandingCallback(this)))

        FlowReporter.startFlow("login", null)

        // The action bar layout is refreshed only when the region disables back.
        if (!RegionDiffApiHolder.api.isBackEnabled()) {
            actionBarHolder.refreshLayout()
        }

        busRegistrar.register()

        if (pendingAccount.isNotEmpty() && pendingSecret.isNotEmpty()) {
            submitPendingLogin()
        }
    }

    fun submitPendingLogin() {
        // The view is told the login started before the connection state is checked, so it hears
        // of it in all three outcomes.
        loginView3?.onLoginStart()

        val account = pendingAccount
        val secret = pendingSecret

        // The restart event is reported only when no flow type has been set yet.
        if (FlowReporter.flowType == LoginFlowType.UNKNOWN) {
            FlowReporter.reportFlowEvent("login", "shopee_login_app_restart", "shopee_login")
        }

        val manager: CcmsConfigManager = ShopeeApplication.getInstance().userComponent.ccmsConfig
        // When the config has no value, the defaults are 3 retries and a delay of 600, which is
        // passed unchanged to the scheduler.
        val retryTime = manager.getIntConfig("spp_app_config", "tcp_connect_retry_times", 3)
        val delay = manager.getIntConfig("spp_app_config", "tcp_connect_delay_time", 600).toLong()

        // Example: when not connected and retryTime is 3, a connect is started on the Spp_Noti
        // channel and a RestartRetryRunnable carrying 3, the credentials and the delay is
        // scheduled; when retryTime is 0 or less, only the failure event is sent.
        if (RegionDiffApiHolder.api.isConnected()) {
            AuthLoginRequest(account, secret).send()
        } else if (retryTime > 0) {
            // Reconnect first and retry the login after a delay
            ChannelTypeMapper.toChannelType(ShopeeTcpType.Spp_Noti)?.let { ChannelRegistry.mapChannels(it, StartConnectAction) }
            BGThreadUtil.runInBackgroundDelayed(
                RestartRetryRunnable(retryTime, account, secret, delay),
                delay,
            )
        } else {
            FlowReporter.reportFlowEvent("login", "shopee_login_app_restart_failed", "shopee_login")
        }
    }

    fun configureLayout(layout: ConstraintLayout) {
        actionBarHolder.setConstraintLayout(layout)
        toolbarHelper.applyRenderType(layout, DataStoreHolder.RenderType.RN)
    }

    override fun injectComponent(appUserComponent: AppUserComponent) {
        // The new component is bound to this activity through onSppBindRequired before it is
        // stored.
        loginComponent = LoginComponent(ActivityModule(this), appUserComponent).apply {
            onSppBindRequired(this@SppLoginActivity)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        trackerLazy.backButtonPressed = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A weak reference, so the shared holder does not keep a destroyed activity in memory.
        GuestModeLoginUtil.activityRef = WeakReference(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the register call made in onPageCreated.
        busRegistrar.unregister()
        GuestModeLoginUtil.apply {
            activityRef = null
            // Clearing the params means later clicks and page views carry none of them.
            gson = null
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        SppActivateFlowManager.ActivateFlowHelper.getInstance().clearStore()
        loginView3?.onViewDestroyed()

        pendingAccount = ""
        pendingSecret = ""

        // Replaces the stored intent, so later getIntent calls return this one.
        setIntent(intent)

        if (pendingAccount.isNotEmpty() && pendingSecret.isNotEmpty()) {
            submitPendingLogin()
        }
    }

    override fun onResume() {
        super.onResume()
        // Gives the tracker its start time, which trackLeavePage uses in onStop.
        trackerLazy.pageStartTime = System.currentTimeMillis()
        trackPageView()
    }

    override fun onStop() {
        super.onStop()
        trackerLazy.trackLeavePage(this, "shopee_pay_login")
    }

    fun trackPageView() {
        val extraData = JsonObject().apply {
            addProperty("from_source", TrackConfig.trackVersion)
            addProperty("referer", TrackConfig.trackSource)
            // Merge the guest-mode tracking params into the page view data
            val source = GuestModeLoginUtil.gson
            if (source != null && source.size() != 0) {
                // Gson's JsonObject.add replaces an existing member, so a guest param named
                // from_source or referer overrides the value set above.
                for ((key, value) in source.entrySet()) {
                    add(key, value)
                }
            }
        }
        pageTracker.logPageView(extraData)
    }
}
