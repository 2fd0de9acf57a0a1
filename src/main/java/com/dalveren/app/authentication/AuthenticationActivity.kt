/*
 * Shows a full-screen authentication gate that fetches launch info from a gateway endpoint and
 * then either shows a relogin or contact pop-up, or starts identity verification. The companion's
 * currentActivity weak reference and the activityRefs list filled by activityCallback are shared
 * state between instances. Each new instance asks the previous one to finish every activity it
 * recorded, except the keep-alive types, and then to finish itself. completeFlow ends the flow: it
 * clears the authenticating flag, finishes, drains pending records under a lock and reports the
 * time elapsed since startTime. PageLeaveTracker turns lifecycle changes into leave events that
 * are logged with their duration.
 */
package com.dalveren.app.authentication

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.i

import com.renreren.login.v2.ui.activity.ClickActionListener
import com.renreren.login.v2.ui.widget.ActionClickListener
import com.renreren.login.v2.ui.widget.MultiActionClickListener2
import com.facebook.shopee.react.devsupport.ShowLoadingRunnable
import com.google.gson.JsonObject
import com.dalveren.android.nfc.NfcDialogClickListener
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.databinding.AuthenticationBinding
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.react.ReactManager
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.home.HomeComponent
import com.dalveren.app.util.ImageUrlUtil2
import com.dalveren.app.util.MainHandlerHolder
import com.dalveren.app.util.Supplier
import com.dalveren.app.util.theme.ThemeManager
import com.dalveren.app.util.theme.ThemeUtils
import com.dalveren.mms.mmsgenericuploader.util.ConfigRunnable
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.dalnezo.auth.auth.model.param.VerifyInfo
import com.dalveren.dalnezo.auth.AuthManager
import com.dalveren.dalnezo.auth.shpssdk.ui.AntiScamActivity
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.ui.component.toast.ToastHelper
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.merge_common.services.ActivityLifecycleHook
import com.ixbevo.merge_common.utils.EnvUtils
import com.ixbevo.merge_common.utils.showDialog
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest
import com.dalnezo.spp.ShopeePayService
import com.ixtefen.android.appkit.thread.ThreadManager2
import com.dalveren.dalnezo.common.util.ResourceUtil

import java.lang.ref.WeakReference

/**
 * Supplies its injected HomeComponent through get(), so collaborators can reach the activity's
 * dependency graph.
 */
class AuthenticationActivity : BaseActivity(), Supplier<Any> {
    lateinit var binding: AuthenticationBinding
    lateinit var homeComponent: HomeComponent
    lateinit var pageLeaveTracker: PageLeaveTracker
    /**
     * Set at the start of onPageCreated. completeFlow subtracts it from the current time to get
     * the duration it reports.
     */
    var startTime: Long = 0

    var hasLoaded = false

    /**
     * Order matters here: the old instance is cleaned up, the hub callback is registered, the
     * views are bound, and only then does the fetch start.
     */
    override fun onPageCreated(savedInstanceState: Bundle?) {

        startTime = System.currentTimeMillis()
        // If an earlier instance is still referenced, it finishes the activities it recorded and
        // then itself, before this instance replaces the reference further down.
        currentActivity?.get()?.let {
            Logger2.info(TAG, "finish before Authentication Activity！")
            it.finishPreviousActivities()
            it.finish()
        }
        // Registered after the earlier instance has been told to finish, so activities created
        // from now on are recorded in this instance's activityRefs. It is removed again in
        // onDestroy.
        ShopeeApplication.getInstance().userComponent!!.activityLifecycleHub.addListener(activityCallback)
        // Inflated without a parent, so the full-screen layout params are passed explicitly to
        // setContentView.
        binding = AuthenticationBinding.bind(
            layoutInflater.inflate(
                com.beeasy.toppay.R.layout.layout_spp_authentication,
                null,
                false
            )
        )
        setContentView(binding.root, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        ))
        // Replaced only after the check above, so that check sees the earlier instance and not
        // this one.
        currentActivity = WeakReference(this)
        // Each leave event becomes an action_leave_page log carrying the visible time in
        // milliseconds and the reason's string value.
        pageLeaveTracker = PageLeaveTracker(this, object : PageLeaveTracker.LeaveListener {
            override fun onLeave(reason: PageLeaveTracker.LeaveReason, duration: Long) {
                pageTracker.logAction(JsonObject().apply {
                    addProperty("duration", duration)
                    addProperty("action_type", reason.value)
                }, "action_leave_page")
            }
        })
        // Seeds the start time so a leave reported before the first onResume still measures from
        // creation.
        pageLeaveTracker.lastTimestamp = System.currentTimeMillis()
        lifecycle.addObserver(pageLeaveTracker)
        FlowReporter.reportPageView("authentication_page", "authentication", null)
        // The Brazil layout shows the help icon and the name/avatar container instead of the help
        // center and phone number. The name stays as a masked placeholder until the fetch fills it
        // in.
        if (EnvUtils.isBrazil()) {
            binding.imgSppLoginHelp.visibility = View.VISIBLE
            binding.helpCenter.visibility = View.GONE
            binding.llBrUserContainer.visibility = View.VISIBLE
            binding.phoneNumber.visibility = View.GONE
            binding.tvProfileName.text = "***"
        } else {
            binding.imgSppLoginHelp.visibility = View.GONE
            binding.helpCenter.visibility = View.VISIBLE
            binding.llBrUserContainer.visibility = View.GONE
            binding.phoneNumber.visibility = View.VISIBLE
        }
        binding.enterShopeepay.setOnClickListener(ActionClickListener(this, 1))
        binding.helpCenter.setOnClickListener(
            MultiActionClickListener2(
                this,
                1
            )
        )
        binding.imgSppLoginHelp.setOnClickListener(ClickActionListener(this, 1))
        binding.switchAccount.setOnClickListener(AuthenticationClickHandler(this, 0))
        val theme = ThemeManager.getInstance()
        val color = ThemeUtils.resolveColor(0x40000000, this)
        theme.overlayColor = color
        // Started last, because the success path writes into binding, which must already be set.
        fetchAuthenticationInfo()
    }

    /**
     * Logs the entry, shows the loading indicator and posts to the launch-info path. Both the
     * error path and the success path hide the indicator again.
     */
    fun fetchAuthenticationInfo() {
        pageTracker.logAction(JsonObject(), "enter_shopeepay_app")
        runOnUiThread(ShowLoadingRunnable(true, this))
        ShopeePayService.sendRequest(object :
            GatewayCallback<Any?> {
            override fun onError(code: Int, msg: String?, data: String?) {
                Logger2.error(TAG, "AuthenticationRemote.getAuthenticationInfo error, errorCode: $code, errorMsg: $msg, errorData: $data")
                runOnUiThread(ShowLoadingRunnable(false, this@AuthenticationActivity))
                // Off the main thread, the raw message is posted through ThreadManager2. On the
                // main thread it is shown directly as a warning toast.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    ThreadManager2.getInstance().post(ConfigRunnable(msg, 1))
                } else {
                    var msg = msg
                    // A null or empty message falls back to the generic system-error string, so
                    // the toast is never blank.
                    if (TextUtils.isEmpty(msg)) {
                        msg = ResourceUtil.getString(com.beeasy.toppay.R.string.spp_system_error)
                    }
                    ToastHelper.showWarning(SdkHelper.application!!, msg)
                }
            }

            override fun onSuccess(result: Any?) {
                // The cast throws if the result is null or not a Response.
                result as Response
                // View updates are run on the main thread, since this callback does not fix which
                // thread it runs on.
                MainHandlerHolder.runOnMainThread {
                    binding.phoneNumber.text = result.maskedPhone
                    if (EnvUtils.isBrazil()) {
                        // Only non-empty values replace the placeholder or load an avatar, so a
                        // missing name keeps the "***" set in onPageCreated.
                        if (!result.maskedName.isNullOrEmpty()) binding.tvProfileName.text = result.maskedName
                        if (!result.avatar.isNullOrEmpty()) {
                            ImageUrlUtil2.BRAvatarLoader(this@AuthenticationActivity)
                                .apply { imageUrl = result.avatar }
                                .loadInto(binding.ivProfileAvatar)
                        }
                    }
                }
                // When the response asks for a pop-up, verification is not started. Both buttons
                // get listeners holding the full response, and an impression is logged with the
                // pop-up title as its type.
                if (result.popUp.needPopUp) {
                    showDialog(this@AuthenticationActivity,
                            0,
                            result.popUp.title,
                            result.popUp.content,
                            ResourceUtil.getString(com.beeasy.toppay.R.string.app_launch_auth_logout_popup_btn_relogin),
                            NfcDialogClickListener(1, this@AuthenticationActivity, result),
                            ResourceUtil.getString(com.beeasy.toppay.R.string.app_launch_auth_logout_popup_btn_contact_cs),
                            AuthDialogClickListener(0, this@AuthenticationActivity, result)
                        )
                    pageTracker.logSectionImpressions("popup", listOf(JsonObject().apply {
                        addProperty("popup_type", result.popUp.title)
                    }))
                } else {
                    // Otherwise, verification starts with the fixed scenario string and
                    // defaultAuthMethods, and VerifyCallback receives the outcome.
                    AuthManager.getInstance().verify(this@AuthenticationActivity, VerifyInfo().apply {
                        this.scenario = "15f82f77-48ae-4f4e-bfd0-1a850a633185"
                        this.authMethods = defaultAuthMethods
                    }, VerifyCallback(this@AuthenticationActivity))
                }
                // Runs after either branch, so a successful response always hides the loading
                // indicator.
                runOnUiThread(ShowLoadingRunnable(false, this@AuthenticationActivity))
            }
        }, GatewayRequest.Builder<Response>()
            .path("/user/v1/app-launch/info/get")
            .method("POST")
            .responseType(Response::class.java)
            .build())
    }

    /**
     * finishPreviousActivities leaves these types running. Matching uses isInstance, so subclasses
     * are kept as well.
     */
    val keepAliveActivities = listOf(
        HomeActivity::class.java,
        AntiScamActivity::class.java,
        AuthenticationActivity::class.java
    )

    var rootContainer: FrameLayout? = null
    /**
     * Holds weak references, so recording an activity does not keep it alive. References that have
     * been cleared are skipped when finishing.
     */
    val activityRefs = ArrayList<WeakReference<Activity>>()
    /**
     * Registered on the app-wide lifecycle hub, so it records every activity created while this
     * instance is registered.
     */
    val activityCallback = object : ActivityLifecycleHook.NoOpActivityLifecycleHook() {
        override fun onActivityCreated(activity: Activity) {
            activityRefs.add(WeakReference(activity))
        }

    }

    /**
     * Finishes each recorded activity that is still alive, unless it is an instance of any
     * keep-alive type, then empties the list. Example: with references to HomeActivity, some other
     * activity X and a cleared entry, only X is finished.
     */
    fun finishPreviousActivities() {
        Logger2.info(TAG, "finishActivitiesAfterAuthenticationActivity!")

        activityRefs.forEach {
            it.get()?.apply {
                var shouldFinish = true
                keepAliveActivities.forEach {
                    if (it.isInstance(this)) {
                        shouldFinish = false
                    }
                }
                if (shouldFinish) {
                    Logger2.info(TAG, "AuthenticationActivity restart, $this finish!")
                    finish()
                }
            }
        }
        activityRefs.clear()
    }
    /**
     * homeComponent is lateinit, so this must run before get(); otherwise get() throws.
     */
    override fun injectComponent(component: AppUserComponent) {
        homeComponent = HomeComponent(ActivityModule(this), i(), ReactManager.getInstance().reactComponent).also {
            it.inject(this)
        }
    }

    /**
     * Detaches the tracker and unregisters the callback, so the hub stops adding to this
     * instance's list.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(pageLeaveTracker)
        ShopeeApplication.getInstance().userComponent!!.activityLifecycleHub.listeners.remove(activityCallback)
    }

    override fun get(): Any {
        return homeComponent
    }

    override fun getPageName(): String {
        return "shopee_pay_app_launch_auth"
    }

    /**
     * A relaunch into this existing instance repeats the cleanup, finishing activities opened
     * since the last one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        finishPreviousActivities()
    }

    /**
     * Does not call super, so the system back action never closes this page.
     */
    override fun onBackPressed() {
        //Do nothing
    }

    companion object {
        private const val TAG = "AuthenticationActivity"
        /**
         * Shared across instances. When the instance has been collected, get() returns null and
         * the cleanup in onPageCreated is skipped.
         */
        var currentActivity: WeakReference<AuthenticationActivity>? = null
        /**
         * Passed as authMethods each time verification starts without a pop-up.
         */
        val defaultAuthMethods = listOf(1, 2)
        @JvmStatic
        fun AuthenticationActivity.completeFlow() {
            AuthenticationManager.setAuthenticating(false)
            finish()
            synchronized(AuthenticationManager.pendingRecords) {
                AuthenticationManager.pendingRecords.forEach { it.onComplete() }
                AuthenticationManager.pendingRecords.clear()
            }
            val duration: Long = System.currentTimeMillis() - startTime
            CyberEyeManager.reportMetric(MetricFactory.eventDuration(
                "n_base_flow_duration", duration, LabelMap().apply {
                    put("flow", "authentication")
                    put("status", "success")
                }
            ))
        }
    }

}
