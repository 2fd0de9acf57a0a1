/*
 * Serves as the base login welcome screen. The constructor keeps the bundle and banner items, runs
 * injection through the activity's LoginComponent and inflates spp_welcome_layout. Subclasses bind
 * welcomeBannerView and txt_login_link later, so each lifecycle method checks the lateinit banner
 * before using it and logs instead of throwing. onPause2 and onDestroy stop auto-scroll, and
 * onDestroy also clears delayedTask.
 */
package com.dalveren.app.ui.auth2.login.spp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renreren.login.core.captcha.CaptchaClickListener
import com.beeasy.toppay.R
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.ILoginSignUpView
import com.dalveren.app.ui.auth2.login.LoginActivity_
import com.dalveren.app.ui.base.PageLifecycle
import com.dalveren.app.util.ClickableTextFormatter
import com.dalveren.app.util.Navigator
import com.ixbevo.merge_common.welcome.WelcomeBannerAdapter
import com.ixbevo.merge_common.welcome.WelcomeBannerView
import text.LogHelper

open class SppWelcomeView : ConstraintLayout, PageLifecycle, ILoginSignUpView {
    protected val logTag = "SppWelcomeView"

    /**
     * Subclasses attach this to the login link's click handler, and it is cleared in onDestroy.
     */
    protected val delayedTask = ClickableTextFormatter(CaptchaClickListener(this, 2))

    lateinit var hostActivity: Activity

    /**
     * Reading hostActivity before it is assigned throws UninitializedPropertyAccessException, and
     * the same holds for appNavigator.
     */
    override fun getActivity(): Activity = hostActivity
    lateinit var appNavigator: Navigator
    override fun getNavigator(): Navigator = appNavigator

    val items: List<WelcomeBannerAdapter.BannerData>
    val bundle: Bundle
    lateinit var welcomeBannerView: WelcomeBannerView
    lateinit var txt_login_link: TextView
    var loadingTimeoutRunnable: Runnable? = null
    override fun getMLoadingTimeoutRunnable(): Runnable? = loadingTimeoutRunnable

    // lets subclasses check the banner view without reading it before it is set
    protected val isWelcomeBannerViewInitialized: Boolean
        get() = this::welcomeBannerView.isInitialized

    constructor(context: SppLoginActivity, bundle: Bundle, items: List<WelcomeBannerAdapter.BannerData>) : super(context) {
        this.bundle = bundle
        this.items = items
        (context.getComponent() as LoginComponent).inject(this)
        View.inflate(context, R.layout.spp_welcome_layout, this)
    }

    fun getPageType(): String {
        return "SppWelcome"
    }

    /**
     * The sign-up flow is started with type "1" first. The new intent then carries every entry of
     * bundle as extras.
     */
    fun openLoginPage() {
        FlowReporter.startFlowWithType("sms_login_unified", "1")

        LoginActivity_.intent(activity).extras(Intent().apply {
            putExtras(bundle)
        }).start()
    }

    override fun onResume2() {
        if (this::welcomeBannerView.isInitialized) {
            welcomeBannerView.startAutoScroll()
        } else {
            LogHelper.logError(logTag, "startAutoScroll welcomeBannerView not isInitialized")
        }
    }

    override fun onPause2() {
        if (this::welcomeBannerView.isInitialized) {
            welcomeBannerView.stopAutoScroll()
        } else {
            LogHelper.logError(logTag, "stopAutoScroll welcomeBannerView not isInitialized")
        }

        // The registry is copied before it is cleared, so the logged list holds every show since
        // the last pause. With no track context, the registry is left as it is and keeps growing.
        TrackingHelper.getActivityTrackContext(activity)?.run {
            val shows = ArrayList(WelcomeBannerView.registry)
            WelcomeBannerView.registry.clear()
            logWelcomeImpression(
                shows
            )
        }
    }

    override fun onDestroy() {
        if (this::welcomeBannerView.isInitialized) {
            welcomeBannerView.stopAutoScroll()
        } else {
            LogHelper.logError(logTag, "stopAutoScroll welcomeBannerView not isInitialized")
        }

        delayedTask.clear()
    }

    override fun showErrorToast(message: String) {
        LaunchHelper.showMessageToast(message)
    }

    /**
     * Dismissing the dialog finishes the host activity.
     */
    override fun onDialogDismissed() {
        activity.finish()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
