/*
 * Builds the welcome-style login screen on top of SppWelcomeView. Once its views are reported
 * through a notifier private to this instance, onViewChanged binds the banner and the login-link
 * text, wires the sign-up, continue and help-center clicks, schedules an AuthenticationTask, and
 * can enable a forced log upload gesture. Its flow events are tagged with type "1".
 */
package com.dalveren.app.ui.auth2.login.spp

import android.os.Bundle
import android.view.View
import com.renreren.common.thread.MainThreadPoster
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.authentication.AuthenticationTask
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.tracking.trackingv3.PageTracker
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth2.flow.spp.SppConnectWithShopeeFlow
import com.dalveren.app.util.appsFlyers.AppsFlyerTracker
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.ccms2.CcmsHelpUrls
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.merge_common.utils.TripleTwoFingerTapListener
import com.ixbevo.merge_common.welcome.WelcomeBannerAdapter
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier
import text.LogHelper

class ShopeePayLoginView : SppWelcomeView, HasViews, OnViewChangedListener {
    private val inflated: OnViewChangedNotifier = OnViewChangedNotifier()

    /**
     * Registering while this view's own notifier is current means notifyViewChanged in
     * onFinishInflate reaches onViewChanged. Restoring the previous notifier keeps later
     * registrations from landing here.
     */
    constructor(context: SppLoginActivity, bundle: Bundle, items: List<WelcomeBannerAdapter.BannerData>) : super(context, bundle, items) {
        // register this view on its own notifier, then restore the previous one
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(inflated)
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    override fun onFinishInflate() {
        // The flag keeps repeated onFinishInflate calls from re-running onViewChanged, which would
        // attach the listeners again and post another AuthenticationTask.
        if (!inflated_) {
            inflated_ = true
            inflated.notifyViewChanged(this)
        }
        super.onFinishInflate()
    }

    /**
     * The three buttons are nullable, so any that the layout lacks simply gets no click listener.
     */
    override fun onViewChanged(view: HasViews) {
        welcomeBannerView  = view.internalFindViewById(R.id.welcome_banner)

        txt_login_link = view.internalFindViewById(R.id.txt_login_link)

        val btnSignupWithMobileNumber = view.internalFindViewById<View?>(R.id.btn_signup_with_mobile_number)

        val btnLoginWithShopee = view.internalFindViewById<View?>(R.id.btn_continue_with_shopee)

        val txtHelpCenter = view.internalFindViewById<View?>(R.id.txt_help_center)

        btnSignupWithMobileNumber?.setOnClickListener {
            val tracker = TrackingHelper.getActivityTrackContext(activity)
            if (tracker != null) {
                // copy the shared login tracking params into the event data
                val params = JsonObject()
                val loginParams = GuestModeLoginUtil.gson
                // A null or empty params object leaves params empty, and the click is still
                // logged. With {a:1,b:2}, both keys are copied.
                if (loginParams != null && loginParams.size() != 0) {
                    for ((key, value) in loginParams.entrySet()) {
                        params.add(key, value)
                    }
                }
                PageTracker.logClickWithDefaults(tracker, "sign_up_with_mobile_number", null, params, 10)
            }
            // SppLoginView passes "0" for the same events.
            FlowReporter.reportFlowEventWithType("login", "signup", null, "1")
            FlowReporter.startFlowWithType("sms_login_unified", "1")
            navigator.openSignUpPage(null, true)
        }

        btnLoginWithShopee?.setOnClickListener {
            val tracker = TrackingHelper.getActivityTrackContext(activity)
            if (tracker != null) {
                val params = JsonObject()
                val loginParams = GuestModeLoginUtil.gson
                if (loginParams != null && loginParams.size() != 0) {
                    for ((key, value) in loginParams.entrySet()) {
                        params.add(key, value)
                    }
                }
                PageTracker.logClickWithDefaults(tracker, "continue_with_shopee", null, params, 10)
            }
            AppsFlyerTracker.trackEvent("login_via_shopee")
            FlowReporter.startFlowWithType("shopee_login_unified", "1")
            // The connect flow is built with an observer bound to this view and attached only
            // after the flow start has been reported.
            SppConnectWithShopeeFlow(activity, SppServiceStateObserver(this)).attach()
        }

        txtHelpCenter?.setOnClickListener {
            navigator.openUrl(CcmsConfigReader.getString("help_center_url", CcmsHelpUrls.helpCenterUrl))
        }

        val textieBuilder = com.amulyakhare.textie.f.e(R.string.login_landing_page_txt_already_have_account, context)

        val linkStyle = textieBuilder.a(R.string.login_landing_page_button_login).b()
        linkStyle.b = o0.j(R.color.text_link)
        val clickHandler = linkStyle.a as com.amulyakhare.textie.d.a_2
        // The shared delayedTask from SppWelcomeView is handed over here, and
        // SppWelcomeView.onDestroy clears it.
        clickHandler.c = delayedTask
        clickHandler.a()

        textieBuilder.d(txt_login_link)

        // The delay comes from remote config and defaults to 5 * 1000 = 5000 ms. Each call of
        // onViewChanged posts one AuthenticationTask(2) to the main thread.
        val delayTime = ShopeeApplication.getInstance().userComponent.remoteConfig().getInt("spp_platform-android", "dynamic_login_install_delay_time", 5 * 1000)
        MainThreadPoster.getInstance().postDelayed(AuthenticationTask(2), delayTime.toLong())

        // Each banner step checks initialization on its own and only logs when the banner is
        // missing, so nothing here throws. Page type is set before the items, and the items before
        // auto-scroll starts.
        if (isWelcomeBannerViewInitialized) {
            welcomeBannerView.pageType = "shopee_pay_login"
        } else {
            LogHelper.logError(logTag, "updateBannerItems welcomeBannerView not isInitialized")
        }

        val shopeePayLoginBannerItems = items

        if (isWelcomeBannerViewInitialized) {
            welcomeBannerView.items = shopeePayLoginBannerItems
        } else {
            LogHelper.logError(logTag, "updateBannerItems welcomeBannerView not isInitialized")
        }

        if (isWelcomeBannerViewInitialized) {
            welcomeBannerView.startAutoScroll()
        } else {
            LogHelper.logError(logTag, "startAutoScroll welcomeBannerView not isInitialized")
        }

        // The toggle defaults to true, so without a remote value the container runs
        // ForceUploadLogAction on a triple two-finger tap.
        if (ShopeeApplication.getInstance().userComponent.remoteConfig().getBoolean("spp_toggle-android", "can_upload_log_in_login", true)) {
            findViewById<View>(R.id.container).setOnTouchListener(TripleTwoFingerTapListener(ForceUploadLogAction))
        }
    }

    /**
     * Casts the result of findViewById without a check and returns null when no view in this
     * hierarchy has the id.
     */
    override fun <T : View?> internalFindViewById(i: Int): T {
        return findViewById<View?>(i) as T
    }

    private var inflated_: Boolean = false
}
