/*
 * Routes an incoming deep-link intent once the screen has a data URI: it triggers the grayscale
 * user action, reports a flow start, then takes one of three paths. Without a token it opens login
 * and parks the URI in ExternalLinkManager. With a token it either sends the URI to RN as a JSON
 * event, when this activity is not the task root and the last path segment is in rnNotifyPaths, or
 * parks the URI and opens home. The activity finishes after any URI is handled, and onCreate also
 * calls finish() when SHPSUtil.isInitialised is true.
 */
package com.renreren.login.dispatch

import android.os.Bundle
import android.text.TextUtils
import android.content.Intent
import com.renreren.login.ui.activity.LoginActivity
import com.renreren.support.ui.BaseActivity
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.dalveren.app.cws.e2e.E2eReporter
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.dalnezo.auth.shpssdk.SHPSUtil
import com.ixbevo.loginservice.v2.core.LoginController
import com.ixbevo.merge_common.services.GrayscaleService
import com.ixbevo.merge_common.services.NavigationService
import com.ixbevo.merge_common.services.RnEventService
import com.ixbevo.service.scheme.ExternalLinkManager

class DispatchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When SHPSUtil.isInitialised is true, finish() is requested straight after the base
        // setup.
        if (SHPSUtil.isInitialised) {
            androidx.appcompat.d.k(TAG, "onCreate SPSSDKDelegate.blocking true, block all scheme jump")
            finish()
        }
    }

    override fun initView() {
        setToolbarVisible(false)
        val intent = intent
        if (intent != null) {
            // Dispatch for ext scheme
            val uri = intent.data
            // An intent without data does nothing here and the activity stays open; only a URI
            // leads to the finish() call below.
            if (uri != null) {
                androidx.appcompat.d.e(TAG, "[handleIntent] handleGrayscaleUserAction uri = $uri")
                val grayscaleService = ServiceRouter.getService(GrayscaleService::class.java)
                if (grayscaleService != null) {
                    grayscaleService.handleGrayscaleUserAction()
                }
                E2eReporter.reportFlowStart("deeplink_scheme_flow")
                // Without a token the link cannot be acted on yet, so the URI is stored in
                // ExternalLinkManager after login is started.
                if (!LoginController.getInstance().hasToken()) {
                    // Login opens over any earlier login screen, as the splash opens it.
                    startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    ExternalLinkManager.getInstance().setExtLinkUri(uri)
                } else {
                    // 解析URI的query参数
                    val bundle = Bundle()
                    // Each query key becomes a string extra; for a repeated key getQueryParameter
                    // returns the first value only, so ?a=1&a=2&b=3 gives {a:"1", b:"3"}.
                    uri.queryParameterNames.forEach { key ->
                        bundle.putString(key, uri.getQueryParameter(key))
                    }
                    // The pair is only used in the message text below.
                    val info = Pair(uri, bundle)
                    androidx.appcompat.d.e(TAG, "[handleExtLinkUriForDispatch] ext uri = $uri")
                    // As task root there is no earlier activity behind this one, so the home path
                    // is taken; for example ".../bank_add_result" opened over other screens goes
                    // to RN, while the same URI as task root opens home.
                    val needNotifyRn = if (isTaskRoot) {
                        androidx.appcompat.d.e(TAG, "[checkNeedNotifyRn] root task, not send event.")
                        false
                    } else {
                        val lastSegment = uri.lastPathSegment
                        if (!TextUtils.isEmpty(lastSegment)) {
                            rnNotifyPaths.contains(lastSegment!!)
                        } else {
                            false
                        }
                    }
                    if (needNotifyRn) {
                        androidx.appcompat.d.e(TAG, "[handleExtLinkUriForDispatch] need notify RN")
                        androidx.appcompat.d.e(
                            TAG,
                            "[handleNeedRnNotifyPath] sendEvent to RN info = $info"
                        )
                        // 向RN发送事件
                        try {
                            // The payload is {"url": "<full uri>"}; any exception while building
                            // or sending it is caught, so finish() still runs.
                            val params = JsonObject()
                            params.addProperty("url", uri.toString())
                            val rnNotifyService = ServiceRouter.getService(RnEventService::class.java)
                            // With no RnEventService registered the event is dropped without
                            // notice.
                            if (rnNotifyService != null) {
                                rnNotifyService.sendEvent(params.toString())
                            }
                        } catch (e: Exception) {
                            androidx.appcompat.d.h(TAG, "[handleNeedRnNotifyPath] handle error", e)
                        }
                    } else {
                        // 缓存URI并启动主页
                        androidx.appcompat.d.e(
                            TAG,
                            "[handleExtLinkUriForDispatch] $this, start home and cache uri."
                        )
                        // The URI is stored first and home is started afterwards; if no
                        // NavigationService is registered, only the stored URI remains.
                        ExternalLinkManager.getInstance().setExtLinkUri(uri)
                        val navigationRouter =
                            ServiceRouter.getService(NavigationService::class.java)
                        if (navigationRouter != null) {
                            navigationRouter.startHome(this)
                        }
                    }
                }
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.p_dispatch_translucent_layout
    }

    companion object {
        private const val TAG = "DispatchActivity"
        /**
         * Last path segments that are forwarded to RN instead of opening home, matched exactly and
         * case-sensitively; it holds "bank_add_result" and is public and mutable, so entries can
         * be added at run time.
         */
        val rnNotifyPaths: MutableSet<String>
        init {
            rnNotifyPaths = HashSet()
            rnNotifyPaths.add("bank_add_result")
        }
    }
}
