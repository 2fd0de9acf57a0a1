/*
 * A page view for pay login that registers itself with the LoginComponent from its context when
 * constructed. hostActivity and appNavigator are lateinit, so getActivity and getNavigator throw
 * until they are assigned. Its clickable text sends clicks to a type-0 ClickHandler, which tracks
 * the click and calls launchSmsLogin.
 */
package com.dalveren.app.ui.auth2.login.spp

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.ILoginSignUpView
import com.dalveren.app.ui.auth2.login.LoginActivity_
import com.dalveren.app.ui.base.PageLifecycle
import com.dalveren.app.util.ClickableTextFormatter
import com.dalveren.app.util.HasComponent
import com.dalveren.app.util.Navigator

@SuppressLint("ViewConstructor")
open class SppLoginLayout(context: Context, val bundle: Bundle) : ConstraintLayout(context), PageLifecycle, ILoginSignUpView {
    lateinit var hostActivity: Activity
    override fun getActivity(): Activity = hostActivity

    lateinit var appNavigator: Navigator

    override fun getNavigator(): Navigator = appNavigator

    val pageType: String
        get() = "SppLogin"

    lateinit var text_login_tips: TextView

    var loadingTimeoutRunnable: Runnable? = null

    override fun getMLoadingTimeoutRunnable(): Runnable? = loadingTimeoutRunnable

    /**
     * Type 0 makes ClickHandler treat this layout as its target; the formatter is cleared in
     * onDestroy.
     */
    val disposer = ClickableTextFormatter(ClickHandler(this, 0))

    /**
     * The context must implement HasComponent and return a LoginComponent, or construction throws
     * ClassCastException.
     */
    init {
        ((context as HasComponent<*>).get() as LoginComponent).onSppLoginEvent(this)
    }

    override fun onResume2() {
    }

    override fun onPause2() {
    }

    override fun showErrorToast(error: String) {
        LaunchHelper.showMessageToast(error)
    }

    fun launchSmsLogin() {
        FlowReporter.startFlowWithType("sms_login_unified", "0")

        val intent = Intent()
        // The page's own bundle is forwarded as extras to the login activity.
        intent.putExtras(bundle)
        LoginActivity_.intent(activity).extras(intent).start()
    }

    override fun onDestroy() {
        disposer.clear()
    }

    override fun onDialogDismissed() {
        // Dismissing a dialog finishes the host activity.
        activity.finish()
    }
}
