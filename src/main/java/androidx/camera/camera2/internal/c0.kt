/*
 * Packs many small deferred actions into one Runnable, where kind selects the action and target
 * and argument carry its two inputs, each cast to the type that branch expects. Kinds 0 through 16
 * have their own branches, and every other value falls through to the playback error report.
 * Nothing is checked when the object is built, so a mismatched kind and pair of values fails only
 * at run() with a ClassCastException. The thread that runs the action is chosen by whoever
 * schedules it; only kind 15 hands work on to another handler itself.
 */
package androidx.camera.camera2.internal

import android.app.Activity
import android.content.Context
import android.hardware.SensorEvent
import android.hardware.camera2.CameraDevice
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.camera2.internal.compat.w
import androidx.camera.camera2.internal.compat.y
import androidx.camera.core.impl.s1
import com.renreren.login.ui.activity.DismissOnlyListener
import com.renreren.login.ui.activity.LoginOTPViewModel
import com.appsflyer.internal.AFh1eSDK
import com.beeasy.toppay.R
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.shopee.react.bridge.Arguments
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.dalveren.addon.asyncstorage.impl.DataStoreAsyncStorageV2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.viewmodel.noti.FolderNotiBadgeInfo
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.actionbar.ActionBar.ActionBarConfig
import com.dalveren.app.ui.actionbox2.view.head.ActionBoxHeadView
import com.dalveren.app.ui.auth2.flow.v2.LoginMultiMethodFlow
import com.dalveren.app.util.redirect.ShortLinkResolver
import com.dalveren.app.ui.webview.WebPageView
import com.dalveren.app.web.protocol.NavbarMessage
import com.dalveren.iv.icautocapture.AutoCaptureProcessor
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.leego.render.v3.DRETemplateView
import com.dalveren.leego.render.v3.ScrollToTopConfigs
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.module.memory.business.hermes.HermesMemoryTask
import com.dalveren.react.modules.imageview.util.ImageExecutor
import com.dalveren.dalnezo.auth.password.model.param.ChangePinWith2FAResponse
import com.dalveren.splogger.SpLogger
import com.dalveren.sz.mmsplayer.player.common.PlaybackException
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterState
import com.dalveren.sz.mmsplayercommon.util.MmsLogger
import com.dalveren.web.sdk.bridge.internal.BridgeJson
import com.ixbevo.login.common.net.AccountNonceResponse
import com.ixbevo.merge_common.dialog.SppDialog
import com.ixbevo.network.gateway.api.GatewayCallback
import log.LoggingHelper
import okhttp3.HttpUrl
import okhttp3.Request

class c0 : Runnable {
    /**
     * Chooses the branch in run(); values above 16 and negative values all reach the else branch.
     */
    val kind: Int
    val target: Any
    val argument: Any?

    constructor(k: Int, t: Any, a: Any?) {
        kind = k
        target = t
        argument = a
    }

    override fun run() {
        when (kind) {
            0 -> (target as s1.c).onError()
            1 -> (target as w.b_2).a.onDisconnected(argument as CameraDevice)
            2 -> {
                val helper = target as LoginOTPViewModel
                val context: Context = argument as Activity
                // The loading flags are cleared before the dialog is built, so the spinner stops
                // and a new login can start even if showing the dialog fails.
                helper.loadingLiveData.value = false
                helper.isLoginInProgress = false
                val builder = SppDialog.Builder(context)
                builder.layoutType = 0
                // The dialog can be dismissed from outside, and its single OK button only
                // dismisses it.
                builder.cancelable = true
                builder.title = context.getString(R.string.spp_login_authorize_with_sp_account_popup_title_sp_account_not_correct)
                builder.content = context.getString(R.string.spp_login_authorize_with_sp_account_popup_content_sp_account_not_correct)
                builder.setPositiveButton(
                    R.string.spp_login_authorize_with_sp_account_popup_button_ok,
                    DismissOnlyListener()
                )
                builder.show()
            }
            3 -> AFh1eSDK.a(target as AFh1eSDK, argument as SensorEvent)
            4 -> {
                NullCheck.d(target)
                throw NullPointerException()
            }
            5 -> {
                val dispatcher = target as com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher
                val counters = argument as com.google.android.exoplayer2.decoder.DecoderCounters
                // Takes the counters' lock so that earlier updates are visible before they are passed on
                synchronized(counters) {}
                dispatcher.disabled(counters)
            }
            6 -> {
                val storageHandler = target as DataStoreAsyncStorageV2
                val callback = argument as Callback
                try {
                    storageHandler.store.clearAll()
                    callback.invoke()
                } catch (e: Exception) {
                    val message = e.message ?: ""
                    val errorMap: WritableMap = Arguments.createMap()
                    errorMap.putString("message", message)
                    callback.invoke(errorMap)
                }
            }
            7 -> {
                val headView = target as ActionBoxHeadView
                val info = argument as FolderNotiBadgeInfo

                // Type 51 is refreshed even when it has no item view
                for (type in headView.folderItems.keys + 51) {
                    // A type missing from the unread map yields null: the row shows no unread count.
                    val count = info.getUnreadCountMap()[type]
                    val view = headView.folderItems[type]
                    // Rows with no entry in the unread map are reset to 0 instead of keeping a
                    // stale count.
                    view?.setUnreadCount(count ?: 0)
                    if (type == 51) {
                        // Unlike the rows, the activity counter receives the raw value, which is
                        // null when the map has no entry for 51.
                        headView.setActivityUnreadCount(count)
                    }
                }
            }
            8 -> {
                val flow = target as LoginMultiMethodFlow
                val loginData = argument as AccountNonceResponse
                // The nonce is what the PIN and bio logins send with the auth code.
                flow.accountNonce = loginData.accountNonce
                LoggingHelper.logInfo("LoginMultiMethodFlow", "onLoginDataGot -->")
                LoggingHelper.logInfo("LoginMultiMethodFlow", "loginByMethod --> " + flow.loginCheckSuccess.cachedSheet)
                val activity = flow.getActivity()
                var destination: AppCompatActivity? = null
                // The activity only gates the request: requestAppLogin runs when the flow's
                // activity is an AppCompatActivity, and otherwise only an error is logged.
                if (activity is AppCompatActivity) {
                    destination = activity
                }
                if (destination == null) {
                    LoggingHelper.logError("LoginMultiMethodFlow", "loginByMethod, context() is null ", null)
                } else {
                    flow.requestAppLogin()
                }
            }
            9 -> {
                val shortLink = target as String
                val lastContext = argument as Function1<Any?, Unit>
                SpLogger.log("URL_ROUTER", "Handling $shortLink Short link resolver", null)
                val resolvedLinks = ShortLinkResolver.resolvedUrlCache
                // remove makes each cached resolution single use, so a second request for the same
                // link goes back to the network.
                val cachedLink = synchronized(resolvedLinks) { resolvedLinks.remove(shortLink) }
                if (cachedLink != null) {
                    lastContext.invoke(cachedLink)
                } else {
                    var resolvedUrl: HttpUrl? = null

                    try {
                        val builder = Request.Builder().url(shortLink)
                        val referer = ShortLinkResolver.cachedUrl
                        if (referer != null) {
                            builder.header("Referer", referer)
                            // The stored referer is consumed by the first request that uses it, so
                            // later short links are sent without it.
                            ShortLinkResolver.cachedUrl = null
                        }

                        builder.header("User-Agent", "platform=native_android os_ver=" + Build.VERSION.SDK_INT)
                        val response = FirebasePerfOkHttpClient.execute(
                            ShopeeApplication.getInstance().component.okHttpClient().newCall(builder.build())
                        )

                        try {
                            // Closing the response frees the connection; only the request's URL is
                            // read afterwards, and a failure to close is ignored.
                            response.close()
                        } catch (e: Exception) {
                        }

                        // OkHttp's response.request is the request that produced the final
                        // response, so after any redirects the client followed this is the link's
                        // destination.
                        val url = response.request.url
                        synchronized(resolvedLinks) { resolvedLinks.put(shortLink, url) }
                        resolvedUrl = url
                    } catch (e: Throwable) {
                        SpLoggerHelper.logError("resolveShortLink fail-> ${e.message}")
                    }

                    // Any network failure leaves resolvedUrl null, so the caller always receives
                    // exactly one call, either with the URL or with null.
                    lastContext.invoke(resolvedUrl)
                }
            }
            10 -> {
                val page = target as WebPageView
                val message = argument as NavbarMessage
                val navBar = BridgeJson.toJson(message)
                val builder3 = ActionBarConfig()
                builder3.setType(1)
                builder3.titleFlag = 0
                // The navbar message is turned into JSON and handed to the action bar as its
                // configuration.
                builder3.setConfigJson(navBar)
                page.actionBar.update(builder3)
            }
            11 -> AutoCaptureProcessor.showToast(target as Context, argument as String)
            12 -> (target as DRERecyclerView).setScrollToTopConfigs(argument as ScrollToTopConfigs)
            13 -> (target as DRETemplateView).setNativeContainerView(argument as IContainer<*>)
            14 -> {
                val tracker = target as HermesMemoryTask
                val reactContext = argument as ReactContext
                // runCatching swallows any exception thrown by the GC request, and a null
                // hostBridge skips the request entirely.
                tracker.runCatching {
                    AppUtils2.hostBridge?.forceHermesGC(reactContext)
                }
            }
            15 -> {
                val function = target as Function0<Any?>
                val lastContext = argument as Function1<Any?, Unit>
                // The function runs on the thread executing this Runnable, and only its result is
                // passed on through mainHandler, wrapped together with the callback.
                val result = function.invoke()
                ImageExecutor.mainHandler.post(y(13, lastContext, result))
            }
            16 -> (target as GatewayCallback<ChangePinWith2FAResponse>).onSuccess(argument as ChangePinWith2FAResponse)
            else -> {
                val reporter = target as PlayerReporterState
                val remoteReporter = argument as PlaybackException
                // The player error code is shifted by 1000 before reporting; for example,
                // errorCodeV2 = 3 is reported as 1003.
                reporter.dispatcher.reportError(
                    reporter.playerType,
                    6,
                    reporter.urlResult,
                    remoteReporter.errorCodeV2 + 1000,
                    remoteReporter.errorMsgV2,
                    reporter.isHitLocalCache(),
                    reporter.playIndex,
                    reporter.buildPlayInfo(),
                    if (reporter.preloaded) reporter.bandwidthKey else reporter.fallbackQuality,
                    reporter.locateInfo,
                    reporter.bandwidthMin,
                    reporter.bandwidthMax,
                    reporter.playerCommon.getPlayUrl()
                )
                // The log line is written only after reportError returns; if reportError throws,
                // nothing is logged.
                MmsLogger.logWithTag(reporter.tag, "#reportVideoPlayEvent fail")
            }
        }
    }
}
