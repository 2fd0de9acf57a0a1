/*
 * Receives deep-link intents and decides where each URI goes. Without a login token, it releases
 * login state and caches the URI in ExternalLinkManager. With a token, it checks two things. If
 * this activity is not the task root and the URI's last path segment is listed in
 * rnNotifyPathSegments, the URI goes to UserInfoProvider as JSON, either now or after an active
 * auth flow completes through DispatchCallback. Otherwise the URI is cached and ScreenNavigator
 * finishes this screen.
 */
package com.renreren.login.integration.dispatch

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.renreren.login.integration.api.LoginIntegrationApi
import com.renreren.support.service.scheme.BadgeNode
import com.renreren.support.ui.BaseSupportActivity
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.dalnezo.auth.shpssdk.SHPSUtil
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.AuthFlowController
import com.ixbevo.merge_common.services.RetryListener
import com.ixbevo.merge_common.services.ScreenNavigator
import com.ixbevo.merge_common.services.UserInfoProvider
import com.ixbevo.merge_common.services.VisibilityListener
import com.ixbevo.service.scheme.ExternalLinkManager

class DispatchActivity : BaseSupportActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.p_dispatch_translucent_layout
    }

    override fun setupViews() {
        setActionBarVisible(false)
        // An intent with no data URI returns here, before the finish() call below.
        val intent = intent ?: return
        val uri = intent.data ?: return

        ServiceRouter.getService(RetryListener::class.java)?.onRetry()

        Logger2.logDebug("DispatchActivity", "[handleIntent] handleGrayscaleUserAction uri = $uri")
        ServiceRouter.getService(VisibilityListener::class.java)?.onHide()
        FlowReporter.startFlow("deeplink_scheme_flow", null)

        val loginApi = LoginIntegrationApi
        // When no token exists, the URI is only cached, so it is not routed to React Native from
        // this path.
        if (loginApi.hasToken().not()) {
            loginApi.release(this)
            ExternalLinkManager.getInstance().setExtLinkUri(uri)
        } else {
            handleExtLinkUriForDispatch(uri)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked after the base onCreate has run, and it finishes the activity whenever SHPSUtil
        // reports it is initialised.
        if (SHPSUtil.isInitialised) {
            // AUTH flow 进行中，禁止跳转外链。
            Logger2.logWarning("DispatchActivity", "onCreate SPSSDKDelegate.blocking true, block all scheme jump")
            finish()
        }
    }

    private fun handleExtLinkUriForDispatch(uri: Uri) {
        val bundle = Bundle()
        // For a repeated key, getQueryParameter returns the first value, so a=1&a=2 is stored as
        // a="1".
        uri.queryParameterNames.forEach { key ->
            bundle.putString(key, uri.getQueryParameter(key))
        }
        val info = BadgeNode(uri, bundle)

        Logger2.logDebug("DispatchActivity", "[handleExtLinkUriForDispatch] ext uri = $uri")

        val needNotifyRnMsg = checkNeedNotifyRn(info)
        if (needNotifyRnMsg) {
            Logger2.logDebug("DispatchActivity", "[handleExtLinkUriForDispatch] need notify RN")
            val authFlowController = ServiceRouter.getService(AuthFlowController::class.java)!!
            // While an auth flow is active, the send is deferred to the callback's onComplete
            // instead of happening now.
            if (authFlowController.isActive()) {
                ServiceRouter.getService(AuthFlowController::class.java)!!.addCallback(DispatchCallback(this, info))
            } else {
                sendUriToRn(info)
            }
        } else {
            Logger2.logDebug("DispatchActivity", "[handleExtLinkUriForDispatch] $this, start home and cache uri.")
            // 跳转 HOME 并且刷新 uri
            ExternalLinkManager.getInstance().setExtLinkUri(uri)
            ServiceRouter.getService(ScreenNavigator::class.java)?.finishScreen(this)
        }
    }

    private fun checkNeedNotifyRn(info: BadgeNode): Boolean {
        // An activity at the task root has nothing beneath it to receive the event, so the URI
        // falls back to the home-and-cache branch.
        if (isTaskRoot) {
            Logger2.logDebug("DispatchActivity", "[checkNeedNotifyRn] root task, not send event.")
            return false
        }
        val pathSegment = info.uri?.lastPathSegment
        return if (TextUtils.isEmpty(pathSegment)) {
            false
        } else {
            rnNotifyPathSegments.contains(pathSegment)
        }
    }

    companion object {
        // 需要通知 RN 的 lastPathSegment
        val rnNotifyPathSegments = setOf("bank_add_result")

        fun sendUriToRn(info: BadgeNode) {
            Logger2.logDebug("DispatchActivity", "[handleNeedRnNotifyPath] sendEvent to RN info = $info")
            try {
                val result = JsonObject().apply {
                    addProperty("url", info.uri!!.toString())
                }
                ServiceRouter.getService(UserInfoProvider::class.java)?.setToken(result.toString())
            } catch (e: Exception) {
                // Covers any failure in this block, including a null info.uri hitting the non-null
                // assertion.
                Logger2.logErrorWithCause("DispatchActivity", "[handleNeedRnNotifyPath] handle error", e)
            }
        }
    }

}
