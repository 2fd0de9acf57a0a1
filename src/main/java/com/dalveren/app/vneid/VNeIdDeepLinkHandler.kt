/*
 * Decides whether an incoming deep link belongs to the VNeID transfer flow and, if it does, routes
 * it and closes the launching activity. mayHandleByVNeID is the entry point. It runs only in the
 * Vietnam environment when the remote flag allows. It first treats the incoming uri as the
 * transfer link, then falls back to a transfer link wrapped inside a query parameter.
 * handleSavedUniversalLink accepts a link only when the user is authenticated and a non-empty
 * "deep_link_url" is stored in UniversalLinkProcessor.store, and it clears that entry once
 * accepted. The appAlive flag picks direct navigation or the activation check screen.
 * killMiddlePages then consumes UniversalLinkProcessor.popCount to trim the activity stack.
 */
package com.dalveren.app.vneid

import android.app.Activity
import android.content.Intent
import android.net.Uri
import text.LogHelper
import app.text.SpanTextFormatter
import com.dalveren.app.activity.stack.ActivityStackManager2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.deeplink.DeepLinkTracer
import com.dalveren.app.react.processor.UniversalLinkProcessor
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.ui.home.active.ActiveStatusCheckActivity
import com.dalveren.app.util.DeepLinkUtils
import com.dalveren.navigator.NavigationPath
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.track.TrackConfig
import com.ixbevo.merge_common.utils.EnvUtils
import java.net.URLDecoder

object VNeIdDeepLinkHandler {
    fun handleNavigateUrlLink(activity: Activity, launchIntent: Intent, data: Uri?, tracer: DeepLinkTracer) : Boolean {
        // The wrapped link is read from "apprl" for the listed hosts and from "navigate_url" for
        // "reactPath". Any other host, a null uri or a missing parameter returns false.
        val navigateUrl = DeepLinkUtils.trustedPackages.let {
            when (data?.host) {
                "follow", "me", "home", "main", "mall", "notifications" -> data?.getQueryParameter("apprl")
                "reactPath" -> data?.getQueryParameter("navigate_url")
                else -> null
            }
        } ?: return false

        // The wrapped link is URL-encoded twice: once as a whole and once as the navigate_url value
        val uri: Uri? = try {
            val urlDecoded = URLDecoder.decode(navigateUrl, "UTF-8")
            val pattern = "navigate_url=([^&]+)".toRegex()
            val matchResult = pattern.find(urlDecoded)
            val value = matchResult?.groupValues?.get(1)
            value?.let {
                val secondUrlDecoded = URLDecoder.decode(it, "UTF-8")
                Uri.parse(secondUrlDecoded)
            }
        } catch (ex: Exception) {
            LogHelper.logErrorWithCause("UrlUtils", "extractNavigateUri, error", ex)
            null
        }
        // Tagged "schema" so metrics can tell it apart from direct "universal-link" calls.
        return handleSavedUniversalLink(activity, launchIntent, uri,"schema", tracer)
    }

    /**
     * Returns false for a null uri, a path not ending in /kyc/vneid_transfer, a signed-out user or
     * an empty saved URL. The last two also build a Metric with code -1. Otherwise the saved URL
     * is cleared and the link goes to the navigator when the app is alive, or to
     * ActiveStatusCheckActivity when the app was killed but activation is pending.
     */
    fun handleSavedUniversalLink(activity: Activity, launchIntent: Intent, uriSource: Uri?, type: String, tracer: DeepLinkTracer): Boolean {
        val dataStore = UniversalLinkProcessor.store
        val savedUrl: String? = dataStore.getString("deep_link_url", "")
        var uri: Uri? = uriSource
        if (uri == null) {
            LogHelper.logInfo(CONSUMER_TAG, "handleSavedUniversalLink, uri is null")
            return false
        }
        uri.toString()
        val path = uri.path
        // The match ignores case, so "/KYC/VNeID_Transfer" is accepted.
        if (path == null || !path.endsWith("/kyc/vneid_transfer", true)) {
            LogHelper.logInfo(CONSUMER_TAG, "handleSavedUniversalLink, is not vneid universal link")
            return false
        }

        val bService = SppAuthManager2.instanceLazy
        if (!bService.value.isSppAuthenticated) {
            LogHelper.logInfo(CONSUMER_TAG, "handleSavedUniversalLink, !hasLoginStatus")
            val labels = LabelMap()
            labels["flow"] = "vneid_share_to_spp_flow"
            labels["type"] = type
            labels["code"] = (-1).toString()
            Metric("n_base_flow_duration", labels)
            return false
        }

        if (savedUrl.isNullOrEmpty()) {
            LogHelper.logInfo(CONSUMER_TAG, "handleSavedUniversalLink, savedUrl is null or empty")
            val labels = LabelMap()
            labels["flow"] = "vneid_share_to_spp_flow"
            labels["type"] = type
            labels["code"] = (-1).toString()
            Metric("n_base_flow_duration", labels)
            return false
        }

        val queryEnv = uri.host
        val isVietnam = EnvUtils.isVietnam()
        val isKilled = !appAlive
        val inSppActivation = SppActivateFlowManager.getInstance().getNeedActivate()
        val logMsg = "handleSavedUniversalLink, isKilled: %s inActivationFlow : %s"
        LogHelper.logInfo(CONSUMER_TAG, String.format(logMsg, isKilled, inSppActivation))

        // Clearing happens before the branch, so a killed app with no pending activation still
        // consumes the saved URL and returns false.
        dataStore.putString("deep_link_url", "")
        TrackConfig.trackVersion = 2
        TrackConfig.trackSource = uri.toString()
        // The metric code is 1 for a launch from a killed state and 2 for a running app.
        val code = if (isKilled) {
            1
        } else {
            2
        }
        val labels = SpanTextFormatter.labelMapOf("flow", "vneid_share_to_spp_flow", "type", type)
        labels["code"] = code.toString()
        Metric("n_base_flow_duration", labels)
        if (!isKilled) {
            // Always false in this branch.
            val fromKilledState = isKilled
            val builder = uri.buildUpon()
            builder.appendQueryParameter("in_spp_activation", inSppActivation.toString())
            builder.appendQueryParameter("from_killed_state", fromKilledState.toString())
            val uriWithParams = builder.build()
            val copy = tracer.startTrace(false, uri)
            // A traced uri replaces the uri with appended parameters, so those two parameters are
            // present only when startTrace returns null.
            val target = if (copy != null) copy.processedUri else uriWithParams
            // A null userComponent throws here, and mayHandleByVNeID catches it and returns false.
            ShopeeApplication.getInstance().userComponent!!.navigator().navigate(activity, NavigationPath.ofPath(
                target.toString()))
            LogHelper.logInfo(CONSUMER_TAG, "handleSavedUniversalLink return true")
            return true
        }

        if (inSppActivation) {
            // Always true in this branch, because only killed launches get here.
            val fromKilledState = isKilled
            val builder = uri.buildUpon()
            builder.appendQueryParameter("in_spp_activation", inSppActivation.toString())
            builder.appendQueryParameter("from_killed_state", fromKilledState.toString())
            var uriWithParams = builder.build()
            val copy = tracer.startTrace(false, uri)
            if (copy != null) {
                uriWithParams = copy.processedUri
            }

            // The activation flow redirects to this uri later, except for the
            // "shopee-login-callback" host.
            if ("shopee-login-callback" != uri.host) {
                SppActivateFlowManager.getInstance().redirectUrl = uriWithParams.toString()
            }

            // The launch intent's action is carried over to the status check screen.
            activity.startActivity(Intent(activity, ActiveStatusCheckActivity::class.java).
            setData(uriWithParams).setAction(launchIntent.action))

            LogHelper.logInfo(CONSUMER_TAG, "handleSavedUniversalLink return true")
            return true
        }
        LogHelper.logInfo(CONSUMER_TAG, "handleSavedUniversalLink return false")
        return false
    }

    /**
     * Does nothing when no pop count is stored or the app was killed. Otherwise it passes the
     * count to ActivityStackManager2 with a start predicate that matches nothing and an end
     * predicate that matches only this activity.
     */
    fun killMiddlePages(activity: Activity) {
        val dataStore = UniversalLinkProcessor.store
        // Takes the stored pop count once; a cold start discards it
        val clearPopCount = fun(): Int? {
            if (!appAlive) {
                LogHelper.logInfo("HandleUniversalLinkProcessor", "consumePopCount, is killed")
                UniversalLinkProcessor.popCount=null
                return null
            } else {
                return UniversalLinkProcessor.popCount?.let { count ->
                    LogHelper.logInfo("HandleUniversalLinkProcessor", "consumePopCount, ret:${count}")
                    UniversalLinkProcessor.popCount=null
                    count
                }
            }
        }

        val popCount = clearPopCount()
        if (popCount == null) {
            LogHelper.logInfo(CONSUMER_TAG, "killMiddlePages, popCount is null")
            return
        }
        LogHelper.logInfo(CONSUMER_TAG, "killMiddlePages, popCount:${popCount}")
        ActivityStackManager2.finishActivitiesBetween(ActivityFalsePredicate, { it is Activity && it == activity }, false, popCount)
    }

    @JvmStatic
    fun mayHandleByVNeID(activity: Activity, launchIntent: Intent, uri: Uri?, tracer: DeepLinkTracer): Boolean {
        try {
            // Both the environment and the remote flag must hold, or no VNeID handling is tried.
            val should = EnvUtils.isVietnam() && vneIdEnabled
            if (!should) return false

            var handled = false

            // The direct link is tried first, so the wrapped parameter is parsed only when the uri
            // itself is not a transfer link.
            if (handleSavedUniversalLink(activity, launchIntent, uri,"universal-link", tracer)) {
                handled = true
            } else if (handleNavigateUrlLink(activity, launchIntent, uri,tracer)) {
                handled = true
            }

            if (handled) {
                killMiddlePages(activity)
                // The launching activity is finished only after the stack is trimmed, and only
                // when a handler accepted the link.
                activity.finish()
                return true
            }
        } catch (ex: Throwable) {
            LogHelper.logErrorWithCause(CONSUMER_TAG, "mayHandleByVNeID, error", ex)
        }

        return false
    }

    /**
     * Read once when the object is first initialised, with true as the default when the config has
     * no value.
     */
    val vneIdEnabled = CcmsConfigReader.getBoolean("spp_platform-android", "spp_vneid_control", true)

    private const val CONSUMER_TAG = "VNeIDHelper"

    // False until set elsewhere; a false value is treated as a launch from a killed state
    var appAlive = false
}
