/*
 * Hosts the pay login screen. Creation runs a pre-login check, registers the activity as the
 * current login activity, and shows a SppWelcomeView2 built from the launch extras. Submitting a
 * login sends an AuthLoginRequest when the regional connection is up. Otherwise it asks the
 * notification channel to connect and schedules a RestartLoginRunnable with a configured retry
 * count and delay. Lifecycle callbacks drive one lazily created LeavePageTracker and attach
 * page-view tracking that merges shared credential data. The event receiver is registered in
 * onPageCreated and unregistered in onDestroy, which also clears the shared MergeLoginHelper
 * state.
 */
package com.dalveren.app.ui.auth2.login.v2.spp

import android.content.Intent
import android.os.Bundle
import com.google.gson.JsonObject
import com.dalveren.addon.authentication.proto.LoginResponse2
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
import com.dalveren.app.ui.auth.GuestModeLoginUtil
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.ILoginSignUpView
import com.dalveren.app.ui.auth2.flow.v2.spp.RestartLoginRunnable
import com.dalveren.app.ui.auth2.login.BaseLoginActivity
import com.dalveren.app.util.CcmsConfigManager
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.sdk.util.BGThreadUtil
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.login.common.remote.LoginRemote
import com.ixbevo.login.common.track.LeavePageTracker
import com.ixbevo.merge_common.core.login.MergeLoginHelper
import com.ixbevo.merge_common.track.TrackConfig
import com.ixbevo.merge_common.welcome.WelcomeBannerView
import com.ixbevo.merge_common.welcome.data.LandingGuideRepository as LandingGuideCache
import com.ixbevo.merge_common.welcome.LandingGuideCallbackDelegate
import java.lang.ref.WeakReference

open class SppLoginActivity : BaseLoginActivity() {

    @JvmField
    val tag = "SppLoginActivity"

    /** The authorization code and client id the connect-with flow passes in (set by SppLoginActivity_ from the intent). */
    @JvmField
    var authCode: String? = null
    @JvmField
    var authClientId: String? = null

    private val stateBundle = Bundle()

    /**
     * Bound to this activity; registered in onPageCreated and unregistered in onDestroy, so the
     * two calls must stay paired.
     */
    val receiver = SppLoginEventBinder(this)

    /**
     * Read from the "request_id" extra in onCreate, becoming an empty string when the extra or
     * intent is missing. A non-empty value makes onBackPressed resolve that pending callback with
     * ERROR_OTHER.
     */
    var requestId: String? = null

    /**
     * Created on first use by onResume, onStop or onBackPressed, so one tracker keeps the start
     * time and back flag for the whole activity.
     */
    private val trackerLazy = lazy {
        LeavePageTracker()
    }

    /**
     * Page type used to start the login user flow in onPageCreated.
     */
    fun getLoginPageType(): String {
        return "login"
    }

    fun getSelectionPageType(): String {
        return "login_selection"
    }

    fun getPinBioPageType(): String {
        return "pin_bio_login_unified"
    }

    override fun getPageType(): String {
        return "shopee_pay_login"
    }

    /**
     * Credentials read by submitLoginRequest. onPageCreated only submits when both are non-empty.
     */
    var account: String = ""
    var password: String = ""

    /**
     * Builds the page-view payload from the track version and source, then copies every entry of
     * the shared credential data over it. A credential key named from_source or referer therefore
     * replaces that value. Null or empty credential data adds nothing.
     */
    fun attachTrackingInfo() {
        val extraTrackingData = JsonObject()
        extraTrackingData.addProperty("from_source", TrackConfig.trackVersion)
        extraTrackingData.addProperty("referer", TrackConfig.trackSource)

        val credentialData = MergeLoginHelper.credentialData
        if (credentialData != null && credentialData.size() != 0) {
            for ((key, value) in credentialData.entrySet()) {
                extraTrackingData.add(key, value)
            }
        }

        pageTracker.logPageView(extraTrackingData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginRemote.preAppLoginCheck()
        // Held through a WeakReference so the shared helper does not keep the activity alive;
        // onDestroy resets it to null.
        MergeLoginHelper.currentLoginActivity = WeakReference(this)
        requestId = intent?.getStringExtra("request_id") ?: ""
    }

    /**
     * Builds a LoginComponent scoped to this activity and hands this activity to its onV2SppLogin.
     */
    override fun injectComponent(appUserComponent: AppUserComponent) {
        val activityComponent = LoginComponent(ActivityModule(this), appUserComponent)

        loginComponent = activityComponent
        loginComponent.onV2SppLogin(this)
    }

    fun submitLoginRequest() {
        loginView4?.onLoginStart()
        // Local copies fix the credentials at call time, so the delayed retry carries these values
        // even if the fields change afterwards.
        val account = account
        val password = password
        // The restart event is recorded only when no flow type has been set yet.
        if (FlowReporter.flowType == LoginFlowType.UNKNOWN) {
            FlowReporter.reportFlowEvent(
                "login",
                "shopee_login_app_restart",
                "shopee_login"
            )
        }
        val ccmsConfigManager: CcmsConfigManager = ShopeeApplication.getInstance().userComponent.ccmsConfig
        // Retry count and delay come from spp_app_config, defaulting to 3 and 600. The delay is
        // passed both to the runnable and as the scheduling delay.
        val restartTimes = ccmsConfigManager.getIntConfig(
            "spp_app_config",
            "tcp_connect_retry_times",
            3
        )
        val restartDelay = ccmsConfigManager.getIntConfig(
            "spp_app_config",
            "tcp_connect_delay_time",
            600
        ).toLong()
        // Example: with the defaults and no connection, the channel is told to start connecting
        // and the runnable runs after 600 with a count of 3. A configured count of 0 or less
        // reports restart_failed instead and sends nothing.
        if (RegionDiffApiHolder.api.isConnected()) {
            val request = AuthLoginRequest(account, password)
            request.send()
        } else if (restartTimes > 0) {
            // When the TCP type maps to no channel type, no connect action is issued, but the
            // retry is still scheduled.
            ChannelTypeMapper.toChannelType(ShopeeTcpType.Spp_Noti)?.let { ChannelRegistry.mapChannels(it, StartConnectAction) }
            BGThreadUtil.runInBackgroundDelayed(
                RestartLoginRunnable(
                restartTimes,
                account,
                password,
                restartDelay
                ),
                restartDelay
            )
        } else {
            FlowReporter.reportFlowEvent(
                "login",
                "shopee_login_app_restart_failed",
                "shopee_login"
            )
        }
    }

    /**
     * The same view object as loginView, typed as ILoginSignUpView so login start and destroy can
     * be signalled. It is null until onPageCreated.
     */
    @JvmField
    var loginView4: ILoginSignUpView? = null

    override fun onPageCreated(savedInstanceState: Bundle?) {
        // Resets the activation flow store before a fresh welcome page is built.
        SppActivateFlowManager.ActivateFlowHelper.getInstance()
        SppActivateFlowManager.clearStore()
        // Missing extras fall back to an empty bundle, so the welcome view always gets a non-null
        // bundle.
        val launchArgs: Bundle = intent?.extras ?: Bundle()
        val welcomeView = SppWelcomeView2(this, launchArgs, WelcomeBannerView.getDefaultItems())
        // Called by hand after the constructor has inflated the layout. This is what binds the
        // bottom layout and the login-check observer.
        welcomeView.onFinishInflate()
        loginView4 = welcomeView
        loginView = welcomeView
        setPageView(welcomeView)

        getGuideData()

        // 进入登录页面，创建一个userflow
        FlowReporter.startFlow(getLoginPageType(), null)

        actionBarHolder.refreshLayout()

        receiver.register()

        if (account.isNotEmpty() && password.isNotEmpty()) {
            submitLoginRequest()
        }
    }

    /**
     * Ends any pending guest-mode request as an error when the user backs out.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // The back flag is set here, and onStop runs after the activity is finishing, so the
        // leave-page event can see it.
        trackerLazy.value.backButtonPressed = true
        // The emptiness check guarantees the non-null assertion below holds.
        if (!requestId.isNullOrEmpty()) {
            GuestModeLoginUtil.CallbackResolver.resolveCallback(
                requestId!!,
                LoginResponse2.ERROR_OTHER
            )
        }
    }

    public override fun onResume() {
        super.onResume()
        // Each resume restarts the tracker's timer and logs a fresh page view.
        trackerLazy.value.pageStartTime = System.currentTimeMillis()
        attachTrackingInfo()
    }

    override fun onStop() {
        super.onStop()
        // Leave-page tracking uses this activity's own page type, "shopee_pay_login".
        trackerLazy.value.trackLeavePage(this, getPageType())
    }

    public override fun onDestroy() {
        super.onDestroy()
        receiver.unregister()
        // Clearing the shared state keeps a later login from seeing this activity or its
        // credential data.
        MergeLoginHelper.currentLoginActivity = null
        MergeLoginHelper.credentialData = null
    }

    /**
     * Resets the activation store, lets the current view drop its login state and clears the
     * credentials before adopting the new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        SppActivateFlowManager.ActivateFlowHelper.getInstance()
        SppActivateFlowManager.clearStore()
        loginView4?.onViewDestroyed()
        account = ""
        password = ""
        setIntent(intent)
        if (account.isNotEmpty() && password.isNotEmpty()) {
            submitLoginRequest()
        }
    }

    /**
     * Landing guide results are delivered to a LandingDataCallback built with this activity,
     * wrapped in a LandingGuideCallbackDelegate.
     */
    private fun getGuideData() {
        LandingGuideCache.getLandingGuideData(false, LandingGuideCallbackDelegate(
            LandingDataCallback(this)
        ))
    }
}
