/*
 * Handles a user cancelling activation by reporting a logout tagged as activation, clearing the
 * stored auth token and reopening the home screen on its default tab. When a notice is given, a
 * redirect link built from it is passed along as well. The single static method runs these steps
 * in a fixed order. Once the token is cleared, any exception is logged and not rethrown, so a
 * failure there leaves the current screens open.
 */
package com.dalveren.app.ui.auth2.flow.spp

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityCompat
import com.appsflyer.AppsFlyerLib
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.lifecycle.ActivityLifecycleHub
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.ui.proxy.ProxyActivity
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.merge_common.core.login.LoginSessionHolder
import com.ixbevo.network.gateway.token.AuthCenter
import com.dalnezo.spp.ShopeePayService

object ActivateCancelFlow {

    /**
     * 激活时用户点击取消，跳转至主页
     * */
    @JvmStatic
    fun returnHomeAfterCancel(
        activity: Activity,
        notice: String?,
        text: String?,
    ) {
        SpLoggerHelper.log("SppActiveFlowForID onActivateUserCancel 激活用户取消")
        // This value is not passed on anywhere in the steps below.
        val tmpStartTimes = FlowReporter.startTimes

        // currentSource is set first so the logout event below is tagged as activation.
        FlowReporter.currentSource = "activation"
        FlowReporter.reportFlowEvent(
            "logout",
            "activation", null
        )


        SppAuthManager2.instanceLazy.value

        ShopeePayService
        // The token is cleared before the home screen is started, so the new screen starts without
        // it.
        AuthCenter.instance.clearToken()

        AppsFlyerLib.getInstance().setCustomerUserId("")

        try {
            ShopeeApplication.getInstance().userComponent.userSession()
            // If nothing is in the foreground, the calling activity is the one whose task gets
            // finished at the end.
            var rootActivity: Activity? = ActivityLifecycleHub.getForegroundActivity()

            if (rootActivity == null) {
                rootActivity = activity
            }

            val intent = Intent(activity, HomeActivity_::class.java).apply {
                putExtra(
                    "tabId",
                    BottomTabManager.TabNames.getDefaultTabName(),
                )

                // A null or empty notice skips this block, so home opens on the default tab with
                // no "redirect" extra and the stored session token and pending redirect are left
                // as they are.
                if (!notice.isNullOrEmpty()) {
                    LoginSessionHolder.sessionToken = ""
                    ProxyActivity.pendingRedirect = ""
                    SppActivateFlowManager.ActivateFlowHelper.getInstance()
                    // 拼接跳转地址
                    val redirectUrl =
                        SppActivateFlowManager.buildHomeLink(notice)
                    putExtra("redirect", redirectUrl)
                }

                // These flags are set while the intent is being built, which is before home is
                // started, so the new screen can already read them; text may be null.
                SppActivateFlowManager.ActivateFlowHelper.getInstance().active = true
                SppActivateFlowManager.ActivateFlowHelper.getInstance().text = text
            }

            if (activity is Activity) {
                // A negative request code such as -1 makes this behave like a plain start, and no
                // result is delivered back.
                ActivityCompat.startActivityForResult(activity, intent, -1, null)
            } else {
                activity.startActivity(intent, null)
            }
            // A result code of 0 is Activity.RESULT_CANCELED, so a caller waiting on this activity
            // sees a cancel.
            activity.setResult(0)

            // This runs after home has been started, so finishing this activity and those beneath
            // it in its task does not close the new home screen.
            rootActivity!!.finishAffinity()
        } catch (e: Exception) {
            SpLoggerHelper.logMessage("SppActiveFlowForID SppActiveFlowForID startHomeActivity exception: $e")
        }

    }
}
