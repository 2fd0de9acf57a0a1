/*
 * Builds the welcome page. The init block first has the host context's LoginComponent inject into
 * the view, then inflates the layout and wires the bottom login-method layout and the back button.
 * onFinishInflate, called by the host after construction, binds the bottom layout to the
 * activity-scoped LoginCommonViewModel, installs a touch listener and routes each login-check
 * result to LoginResultHandler. Resume and pause start and stop banner auto-scroll, and pause also
 * moves queued banner impressions into the activity's track context. The view model's new-user
 * state decides touch interception and help-center tracking.
 */
package com.dalveren.app.ui.auth2.login.v2.spp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.e2ereporting.LoginFlowType
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth2.login.BaseLoginPresenter
import com.dalveren.app.ui.auth2.login.BaseLoginView
import com.dalveren.app.ui.auth2.login.v2.LoginSignUpActivity_
import com.dalveren.app.util.HasComponent
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.theme.ThemeManager
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.app.ui.auth.login.LoginComponent
import com.ixbevo.login.common.ui.LoginBottomUILayout
import com.ixbevo.login.common.ui.TouchAwareFrameLayout
import com.ixbevo.login.common.vm.LoginCommonViewModel
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.ccms2.CcmsHelpUrls
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.welcome.WelcomeBannerAdapter
import com.ixbevo.merge_common.welcome.WelcomeBannerView
import text.LogHelper

/**
 * Welcome page with banners and bottom login methods. It must be created as SppWelcomeView2 inside
 * a context that provides a LoginComponent.
 */
open class SppWelcomeView(
    context: Context,
    val bundle: Bundle,
    val items: List<WelcomeBannerAdapter.BannerData>
) : BaseLoginView(context), LoginStateListener {

    /**
     * A lateinit field that this class never assigns. LoginResultHandler reads it, so it must be
     * set before a login-check result arrives.
     */
    lateinit var loginStore: UserSession

    /**
     * Not assigned in this class, so every use checks isInitialized first and logs an error
     * instead of throwing.
     */
    lateinit var welcomeBannerView: WelcomeBannerView

    /**
     * Both views are looked up by id in init, so they exist before onFinishInflate binds them.
     */
    lateinit var layout_bottom: LoginBottomUILayout
    lateinit var touch_container: TouchAwareFrameLayout

    /**
     * Throws ClassCastException if the hosting activity is not an AppCompatActivity.
     */
    private val compatActivity: AppCompatActivity
        get() = activity as AppCompatActivity

    /**
     * Fetched lazily from the activity's ViewModelProvider, so the view shares one instance with
     * everything else on that activity that asks for LoginCommonViewModel.
     */
    private val commonViewModel: LoginCommonViewModel by lazy {
        ViewModelProvider(compatActivity).get(LoginCommonViewModel::class.java)
    }

    class SppWelcomePresenter : BaseLoginPresenter<SppWelcomeView>()

    /**
     * Returns a new presenter on every call.
     */
    override fun getPresenter(): BaseLoginPresenter<*> = SppWelcomePresenter()

    override fun getPageType(): String = PAGE_TYPE

    override fun onAttach() {
    }

    /**
     * Touches are intercepted only for new users. For them the lock-time flag is also posted. For
     * example, a touch during lock time posts true and returns true.
     */
    override fun onInterceptTouch(isInLockTime: Boolean): Boolean {
        val isNewUser = commonViewModel.isNewUser()
        if (isNewUser) {
            commonViewModel.loginCompleteData.postValue(isInLockTime)
        }
        return isNewUser
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        toString()
        layout_bottom.bindViewModel(compatActivity, commonViewModel)
        touch_container.userInteract = TouchAwareListener(this)

        // The observer is tied to the activity's lifecycle, so results stop arriving once it is
        // destroyed. Each emitted value is passed to the handler.
        val resultHandler = LoginResultHandler(this)
        commonViewModel.loginCheckData.observe(
            compatActivity,
            Observer { resultHandler(it) }
        )
    }

    override fun onResume2() {
        if (this::welcomeBannerView.isInitialized) {
            welcomeBannerView.startAutoScroll()
        } else {
            LogHelper.logError(TAG, "startAutoScroll welcomeBannerView not isInitialized")
        }
    }

    override fun onPause2() {
        if (this::welcomeBannerView.isInitialized) {
            welcomeBannerView.stopAutoScroll()
        } else {
            LogHelper.logError(TAG, "stopAutoScroll welcomeBannerView not isInitialized")
        }
        // Without a track context the registry is left untouched, so its impressions carry over to
        // a later pause.
        val trackContext = TrackingHelper.getActivityTrackContext(activity)
        if (trackContext != null) {
            // Impressions are handed over and the shared registry is emptied before logging
            val impressions = ArrayList(WelcomeBannerView.registry)
            WelcomeBannerView.registry.clear()
            trackContext.logWelcomeImpression(impressions)
        }
    }

    /**
     * Puts items in the banner, which rebuilds its pages; an empty list keeps the current ones.
     */
    fun updateBannerItems(items: List<WelcomeBannerAdapter.BannerData>) {
        if (this::welcomeBannerView.isInitialized) {
            welcomeBannerView.setItems(items)
        } else {
            LogHelper.logError(TAG, "updateBannerItems welcomeBannerView not isInitialized")
        }
    }

    /**
     * Starts a unified pin/bio login flow with UNKNOWN type, then opens LoginSignUpActivity_ with
     * this view's launch bundle as extras.
     */
    fun launchLoginSignUp() {
        FlowReporter.startFlow(
            "pin_bio_login_unified",
            LoginFlowType.UNKNOWN.value
        )
        // The bundle is copied through an intermediate Intent, and the new intent then takes that
        // intent's extras.
        val extras = Intent()
        extras.putExtras(bundle)
        val launcher: Context = activity
        val signUpIntent = Intent(launcher, LoginSignUpActivity_::class.java)
        signUpIntent.putExtras(extras)
        // From an Activity, the launch uses request code -1, which under Android rules returns no
        // result. Any other context uses a plain start.
        if (launcher is Activity) {
            ActivityCompat.startActivityForResult(launcher, signUpIntent, -1, null)
        } else {
            launcher.startActivity(signUpIntent, null)
        }
    }

    override fun onDismiss() {
        // Posts true to pendingLoginData so observers learn a login is still pending after the
        // dismissal.
        commonViewModel.pendingLoginData.postValue(true)
    }

    /**
     * Opens the configured help center URL, falling back to CcmsHelpUrls.helpCenterUrl. New users
     * then get a session event carrying the current user id as rcmd_method, and others get an
     * enter_phone_number event. Nothing is tracked when no EventTracker service is registered.
     */
    fun openHelpCenter() {
        navigator.openUrl(
            CcmsConfigReader.getString(
                "help_center_url",
                CcmsHelpUrls.helpCenterUrl
            )
        )
        if (commonViewModel.isNewUser()) {
            val currentUserId: String = LoginCommonViewModel.getCurrentUserId()
            val eventTracker =
                ServiceRouter.instance.getService(EventTracker::class.java)
            if (eventTracker != null) {
                val attr = JsonObject()
                attr.addProperty(
                    "rcmd_method",
                    currentUserId
                )
                eventTracker.trackSession(
                    attr,
                    "help_center",
                    "login_with_rcmd_method",
                    "shopee_pay_login"
                )
            }
        } else {
            val eventTracker =
                ServiceRouter.instance.getService(EventTracker::class.java)
            eventTracker?.trackSession(
                null,
                "help_center",
                "enter_phone_number",
                "shopee_pay_login"
            )
        }
    }

    /**
     * Stops auto-scroll so the banner does not keep scrolling after the view is torn down.
     */
    override fun onDestroy() {
        if (this::welcomeBannerView.isInitialized) {
            welcomeBannerView.stopAutoScroll()
        } else {
            LogHelper.logError(TAG, "stopAutoScroll welcomeBannerView not isInitialized")
        }
    }

    companion object {
        private const val TAG = "SppWelcomeView"

        /** The activity-scoped LoginCommonViewModel of this view. */
        @JvmStatic
        fun commonViewModelOf(view: SppWelcomeView): LoginCommonViewModel = view.commonViewModel

        private const val PAGE_TYPE = "SppWelcome"

        /**
         * Passed to ViewClickListener so a click is handled as the back button.
         */
        const val defaultFlag = 0
    }

    /**
     * Injection runs before inflation. The casts throw ClassCastException unless the context
     * implements HasComponent with a LoginComponent and this object is a SppWelcomeView2.
     */
    init {
        ((context as HasComponent<*>).get() as LoginComponent)
            .onV2SppResult(this as SppWelcomeView2)
        // Inflates into this view itself, so the findViewById calls below find the new children.
        inflate(
            context,
            R.layout.spp_welcome_layout_v2,
            this
        )

        layout_bottom = findViewById(R.id.layout_bottom)
        touch_container = findViewById(R.id.touch_container)

        // Both stubs are handed to the bottom layout before its old UI layout is read and hidden.
        layout_bottom.oldLayoutStub = layout_bottom.findViewById(R.id.stub_layout_bottom_oldui)
        layout_bottom.newLayoutStub = layout_bottom.findViewById(R.id.stub_layout_bottom_newui)
        layout_bottom.bottomUIListener = LoginMethodListener()
        layout_bottom.oldUILayout.visibility = GONE

        val ivClose = findViewById<ImageView>(R.id.welcome_back)
        // Top padding equal to the status bar height keeps the back icon clear of the status bar.
        ivClose.setPadding(
            0,
            ThemeManager.getInstance().getStatusBarHeight(context),
            0,
            0
        )
        // The back icon is shown only when the regional API allows going back.
        ivClose.visibility =
            if (RegionDiffApiHolder.api
                    .isBackEnabled()
            ) View.VISIBLE else View.GONE
        ivClose.setOnClickListener(
            ViewClickListener(
                this,
                defaultFlag
            )
        )
    }
}
