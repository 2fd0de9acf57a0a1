/*
 * Wires up the welcome screen once its views exist. The notifier registered in init calls
 * onViewChanged the first time onFinishInflate runs. onViewChanged then finds the banner, the two
 * sign-in buttons and the help-center link, and attaches their click handlers. In the same pass it
 * schedules an AuthenticationTask on the main thread after a configurable delay, fills and
 * auto-scrolls the banner, and, when a config toggle allows, installs a triple two-finger tap
 * handler on the container.
 */
package com.dalveren.app.ui.auth2.login.v2.spp

import android.content.Context
import android.os.Bundle
import android.view.View
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.authentication.AuthenticationTask
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ui.auth2.flow.v2.spp.SppConnectWithShopeeFlow
import com.dalveren.app.util.appsFlyers.AppsFlyerTracker
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.utils.TripleTwoFingerTapListener
import com.ixbevo.merge_common.welcome.WelcomeBannerAdapter
import com.ixbevo.merge_common.welcome.WelcomeBannerView
import com.renreren.common.thread.MainThreadPoster
import org.androidannotations.api.view.OnViewChangedNotifier
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener

/**
 * The constructor arguments are nullable but are passed on with !!, so a null context, bundle or
 * banner list throws NullPointerException before the superclass constructor runs.
 */
class SppWelcomeView2(context: Context?, arg2: Bundle?, arg3: MutableList<WelcomeBannerAdapter.BannerData>?) : SppWelcomeView(context!!, arg2!!, arg3!!), HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate call, so the view lookup and listener wiring happen only
     * once per instance.
     */
    var alreadyInflated_ = false

    val onViewChangedNotifier_: OnViewChangedNotifier = OnViewChangedNotifier()

    init {
        // Makes this view's notifier the current one just long enough to register this as its
        // listener, then restores the previous notifier so views built later are not tied to this
        // one.
        var previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_)
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    public override fun onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_=true
            onViewChangedNotifier_.notifyViewChanged(this)
        }
        // The superclass call runs after the first-time wiring, and it runs on every call.
        super.onFinishInflate()
    }

    /**
     * Lets the notifier resolve ids against this view's own hierarchy.
     */
    override fun <T : View?> internalFindViewById(id: Int): T {
        return findViewById(id)
    }

    override fun onViewChanged(hasViews: HasViews) {
        // welcomeBannerView is assigned here, before updateBannerItems and startAutoScroll use it
        // further down.
        welcomeBannerView = hasViews.internalFindViewById<WelcomeBannerView>(R.id.welcome_banner)
        var btnContinueWithMobileNumber = hasViews.internalFindViewById<View>(R.id.btn_signup_with_mobile_number)
        var btnContinueWithShopee = hasViews.internalFindViewById<View>(R.id.btn_continue_with_shopee)
        var txtHelpCenter = hasViews.internalFindViewById<View>(R.id.txt_help_center)
        // The buttons are looked up as nullable, so a layout that lacks one just gets no handler
        // for it.
        btnContinueWithMobileNumber?.setOnClickListener {
            TrackingHelper.getActivityTrackContext(activity)?.let {
                it.trackClick("sign_up_with_mobile_number", "", copyGuestParams())
            }
            FlowReporter.reportFlowEventWithType("login", "sms_login", null, "1")
            // The click is tracked and the flow event reported before sign-up launches, and the
            // session event is sent afterwards.
            launchLoginSignUp()
            ServiceRouter.getService(EventTracker::class.java)
                ?.trackSession(
                    copyGuestParams(),
                    "sign_up_login_with_mobile_number",
                    "",
                    "shopee_pay_login"
                )
        }
        btnContinueWithShopee?.setOnClickListener {
            TrackingHelper.getActivityTrackContext(activity)?.let {
                it.trackClick("continue_with_shopee", "", copyGuestParams())
            }
            AppsFlyerTracker.trackEvent("login_via_shopee")
            FlowReporter.startFlowWithType(
                "shopee_login_unified",
                "1"
            )
            // Starts the connect-with-Shopee flow for the host activity, giving it a
            // ServiceStatusListener built from this view.
            SppConnectWithShopeeFlow(activity, ServiceStatusListener(this)).attach()
        }
        txtHelpCenter?.setOnClickListener {
            openHelpCenter()
        }
        val loginInstallDelay = 5000
        val config = ShopeeApplication.getInstance().userComponent.ccmsConfigManager()
        // The delay comes from remote config, with loginInstallDelay (5000 ms) passed as the
        // default.
        val delayMillSecond = config.getIntConfig(
            "spp_platform-android",
            "dynamic_login_install_delay_time",
            loginInstallDelay
        )
        // Posted each time onViewChanged runs, which the inflate guard limits to once per view.
        MainThreadPoster.getInstance().postDelayed(AuthenticationTask(2), delayMillSecond.toLong())

        updateBannerItems(items)
        welcomeBannerView.startAutoScroll()
        val enableTouchLog = ShopeeApplication.getInstance()
            .userComponent.ccmsConfigManager()
            .getBooleanConfig("spp_toggle-android", "can_upload_log_in_login", true)
        // The toggle defaults to true, and setOnTouchListener replaces any touch listener already
        // on the container.
        if (enableTouchLog) {
            val container = findViewById<View>(R.id.container)
            container.setOnTouchListener(TripleTwoFingerTapListener {
                        ForceUploadLogAction()
                    }
                )
        }
    }


    // Copies the guest login parameters into a fresh object for tracking.
    private fun copyGuestParams(): JsonObject {
        // Guest params that are null or empty yield an empty object, so callers always receive a
        // JsonObject.
        val result = JsonObject()

        val params = GuestModeLoginUtil.gson
        if (params != null && params.size() != 0) {
            for (data in params.entrySet()) {
                result.add(data.key, data.value)
            }
        }

        return result
    }
}
