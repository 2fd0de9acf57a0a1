/*
 * Inflates spp_login_layout into this layout the first time onFinishInflate runs, then lets
 * onViewChanged bind the tips text, wire the sign-up, continue and help-icon clicks, schedule an
 * AuthenticationTask and possibly enable a forced log upload. Views are delivered through a
 * notifier private to this instance. Its flow events use type "0", where ShopeePayLoginView uses
 * "1".
 */
package com.dalveren.app.ui.auth2.login.spp

import android.content.Context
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
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.ccms2.CcmsHelpUrls
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.merge_common.utils.TripleTwoFingerTapListener
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

class SppLoginView(context: Context, bundle: Bundle) : SppLoginLayout(context, bundle), HasViews, OnViewChangedListener {
    private var alreadyInflated_: Boolean = false

    private val inflated: OnViewChangedNotifier = OnViewChangedNotifier()

    /**
     * Registering while the private notifier is current ties onViewChanged to inflated alone. The
     * previous notifier is restored so that later views register elsewhere.
     */
    init {
        // register this view on its own notifier, then restore the previous one
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(inflated)
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    public override fun onFinishInflate() {
        // The layout is inflated before notifying because onViewChanged looks up ids from
        // spp_login_layout. The flag keeps a second call from inflating the layout twice or wiring
        // the listeners again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true
            inflate(context, R.layout.spp_login_layout, this)
            inflated.notifyViewChanged(this)
        }
        super.onFinishInflate()
    }

    override fun onViewChanged(view: HasViews) {
        text_login_tips = view.internalFindViewById(R.id.text_login_tips)

        val btnSignupWithMobileNumber = view.internalFindViewById<View?>(R.id.btn_signup_with_mobile_number)

        val btnLoginWithShopee = view.internalFindViewById<View?>(R.id.btn_login_with_shopee)

        val imgSppLoginHelp = view.internalFindViewById<View?>(R.id.img_spp_login_help)

        btnSignupWithMobileNumber?.setOnClickListener {
            val tracker = TrackingHelper.getActivityTrackContext(activity)
            if (tracker != null) {
                // copy the shared login tracking params into the event data
                val params = JsonObject()
                val loginParams = GuestModeLoginUtil.gson
                // A null or empty params object leaves params empty, but the click is still
                // logged. With {a:1,b:2}, both keys are copied.
                if (loginParams != null && loginParams.size() != 0) {
                    for ((key, value) in loginParams.entrySet()) {
                        params.add(key, value)
                    }
                }
                PageTracker.logClickWithDefaults(tracker, "sign_up_with_mobile_number", null, params, 10)
            }
            FlowReporter.reportFlowEventWithType("login", "signup", null, "0")
            FlowReporter.startFlowWithType("sms_login_unified", "0")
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
            FlowReporter.startFlowWithType("shopee_login_unified", "0")
            // The connect flow is built with a SppServiceStateListener bound to this view and
            // attached only once the flow start has been reported.
            SppConnectWithShopeeFlow(activity, SppServiceStateListener(this@SppLoginView)).attach()
        }

        imgSppLoginHelp?.setOnClickListener {
            navigator.openUrl(CcmsConfigReader.getString("help_center_url", CcmsHelpUrls.helpCenterUrl))
        }

        val textieBuilder = com.amulyakhare.textie.f.e(R.string.login_landing_page_txt_already_have_account, context)

        val linkStyle = textieBuilder.a(R.string.login_landing_page_button_login).b()
        linkStyle.b = o0.j(R.color.text_link)
        val clickHandler = linkStyle.a as com.amulyakhare.textie.d.a_2
        // The disposer from SppLoginLayout is handed to the link's click handler here.
        clickHandler.c = disposer
        clickHandler.a()

        textieBuilder.d(text_login_tips)

        // Remote config sets the delay, which defaults to 5 * 1000 = 5000 ms before
        // AuthenticationTask(2) runs on the main thread. Each call of onViewChanged posts one
        // task.
        val delayTime = ShopeeApplication.getInstance().userComponent.remoteConfig().getInt("spp_platform-android", "dynamic_login_install_delay_time", 5 * 1000)
        MainThreadPoster.getInstance().postDelayed(AuthenticationTask(2), delayTime.toLong())

        // With the toggle on, which is its default, a triple two-finger tap on the container
        // forces a log upload. If the container is missing, the safe call skips it.
        if (ShopeeApplication.getInstance().userComponent.remoteConfig().getBoolean("spp_toggle-android", "can_upload_log_in_login", true)) {
            this.findViewById<View?>(R.id.container)?.setOnTouchListener(TripleTwoFingerTapListener {
                Logger2.logService.forceUploadLog()
            })
        }
    }

    /**
     * Casts the result of findViewById without a check and returns null when no view in this
     * hierarchy has the id.
     */
    override fun <T : View?> internalFindViewById(i: Int): T {
        return findViewById<View?>(i) as T
    }
}
