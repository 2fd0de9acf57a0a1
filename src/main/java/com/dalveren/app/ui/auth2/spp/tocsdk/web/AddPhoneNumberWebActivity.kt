/*
 * Hosts the add-phone-number web page in a WebView and builds a WebBridge of four modules. The
 * activity forwards lifecycle, activity-result, permission and back events to that bridge. The
 * "binding_phone_number" flow starts in onCreate, and the result callback of
 * AddPhonePopWebViewModule ends it. Callers must set the public fields requestCode and
 * responseCommon before the page reports back. When the page reports status 3 and both fields are
 * set, the activity posts "RW_CHANGE_PHONE_SUCCESS" carrying a copy of the response with the new
 * phone. Every path through the callback finishes the activity, and onDestroy always clears
 * SppAuthManager2's user info.
 */
package com.dalveren.app.ui.auth2.spp.tocsdk.web

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.WebViewUsageSwitches
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.addon.bitracker.bridge.web.BiEventBridge
import com.dalveren.addon.bitracker.impl.BITrackerProvider
import com.dalveren.addon.bitracker.impl.DefaultSampleRate
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.lifecycle.listeners.LifecycleEventCounter
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.network.useragent.UserAgentHelper
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.ui.auth2.spp.tocsdk.LoginResponseHolder
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.ui.auth2.spp.tocsdk.web.bridge.AddPhonePopWebViewModule
import com.dalveren.app.ui.auth2.spp.tocsdk.web.bridge.NavigateModule2
import com.dalveren.app.ui.auth2.spp.tocsdk.web.bridge.OrientationConfigModule
import com.dalveren.app.util.AppConfig
import com.dalveren.luban.common.utils.gson.optValue
import com.dalveren.protocol.action.Account
import com.dalveren.protocol.action.ResponseCommon
import com.dalveren.web.sdk.bridge.internal.WebBridge
import com.ixbevo.cybereye.utils.MetricFactory

/**
 * 添加手机号 WEB 界面
 */
open class AddPhoneNumberWebActivity : AppCompatActivity() {

    private val eventBusLazy by lazy { ShopeeApplication.getInstance().userComponent.eventBusHelper() }

    /**
     * The bridge is a Lazy, so the modules capture the activity only on first access; that first
     * access is attachWebView in onCreate.
     */
    private val bridgeLazy = lazy {
        val bridge = WebBridge.Builder().apply {
            add(OrientationConfigModule(this@AddPhoneNumberWebActivity))
            add(NavigateModule2(this@AddPhoneNumberWebActivity, ShopeeApplication.getInstance().userComponent.navigator()))
            add(AddPhonePopWebViewModule(this@AddPhoneNumberWebActivity) {
                val lastResponseCommon = responseCommon
                val lastRequestCode = requestCode
                // If either field is still unset (null or -1), the page's payload is ignored: the
                // activity clears user info and closes without reporting a flow outcome.
                if (lastResponseCommon == null || lastRequestCode == -1) {
                    SppAuthManager2.instance.clearUserInfo()
                    if (!isFinishing) {
                        finish()
                    }
                } else {
                    // A missing "status" defaults to 1, which maps to CANCEL below; a missing
                    // "phone" defaults to "", which skips the account rewrite.
                    val status = it.optValue("status", 1)
                    val phoneNumber = it.optValue("phone", "")
                    SpLoggerHelper.log("AddPhoneNumberWebActivity - 添加手机号返回结果 $it")

                    // The status maps to a flow outcome: 2 is FAIL, 3 is SUCCESS, and any other
                    // value, such as 1 or 0, is CANCEL.
                    FlowReporter.endFlow("binding_phone_number", when (status) {
                        2 -> MetricFactory.Status2.FAIL
                        3 -> MetricFactory.Status2.SUCCESS
                        else -> MetricFactory.Status2.CANCEL
                    }, null)

                    if (3 == status) {
                        // The fields are read again and null-checked here because this branch
                        // needs smart-cast, non-null values.
                        val currentResponseCommon = responseCommon
                        val currentRequestCode = requestCode
                        if (currentResponseCommon != null && currentRequestCode != -1) {
                            var newResponseCommon: ResponseCommon = currentResponseCommon
                            if (phoneNumber.isNotBlank()) {
                                try {
                                    // Copies the response and its acc, replacing only the phone.
                                    // If a builder throws, newResponseCommon keeps the unmodified
                                    // response and the event below is still posted with it.
                                    newResponseCommon = ResponseCommon.Builder(currentResponseCommon).apply {
                                        acc(Account.Builder(currentResponseCommon.acc)
                                                .phone(phoneNumber)
                                                .build())
                                    }.build()
                                } catch (e: Exception) {
                                    SpLoggerHelper.log("AddPhoneNumberWebActivity - 修改手机号失败 phoneNumber = $phoneNumber")
                                    SpLoggerHelper.logThrowable(e)
                                }
                            }
                            // The event pairs the possibly updated response with the caller's
                            // request code.
                            EventBusHelper.post("RW_CHANGE_PHONE_SUCCESS", BusEvent(LoginResponseHolder(newResponseCommon, currentRequestCode)))
                        }
                    }

                    if (!isFinishing) {
                        finish()
                    }

                }
            })

            add(BiEventBridge(this@AddPhoneNumberWebActivity, BITrackerProvider(true, DefaultSampleRate)))
        }.build()

        bridge
    }

    private val bridge: WebBridge get() = bridgeLazy.value

    /**
     * This is assigned in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webView: WebView
    @JvmField
    var requestCode: Int = -1
    @JvmField
    var responseCommon: ResponseCommon? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The flow starts before super.onCreate, so it is open before any bridge callback can end
        // it.
        FlowReporter.startFlow("binding_phone_number", null)
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.spp_activity_toc_internal_web, null)
        setContentView(view)

        webView = view.findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // The custom user agent is built on top of the WebView's default string rather than
        // replacing it.
        val baseUA = webView.settings.userAgentString
        webView.settings.userAgentString = UserAgentHelper.buildUserAgent(baseUA)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.webViewClient = WebViewClient()

        // bridge 初始化
        bridge.attachWebView(webView)

        val supportedLanguages = AppConfig.supportedLanguages
        // The query flags tell the page it runs inside the app's WebView.
        val loadUrl = "https://marketplace.example/user/account/phone?is_from_app=true&user_client_id=1&user_webview_init=true"
        // Records the WebView class and URL when collection is enabled; the page is loaded even if that throws
        try {
            val collectToggle = WebViewUsageSwitches.p
            if (collectToggle) {
                AppLogger.log("WebViewUsedCollect loadUrl webCollectToggle == $collectToggle")
                val record = webView.javaClass.simpleName + " \$ " + loadUrl
                AppLogger.log("WebViewUsedCollect loadUrl  url == $record")
                LifecycleEventCounter.countEvent(record)
            }
            webView.loadUrl(loadUrl)
        } catch (e: Exception) {
            webView.loadUrl(loadUrl)
        }
    }

    override fun onResume() {
        super.onResume()
        bridge.onResume()
    }

    override fun onPause() {
        super.onPause()
        bridge.onPause()
    }

    /**
     * User info is cleared on every destroy, including after a successful bind, so any receiver of
     * the posted event must rely on the event payload.
     */
    override fun onDestroy() {
        super.onDestroy()
        bridge.onDestroy()
        SppAuthManager2.instance.clearUserInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bridge.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bridge.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * Back is offered to the page first; only when sendEvent returns false does the normal back
     * handling close the activity.
     */
    override fun onBackPressed() {
        if (!bridge.sendEvent("didTapBack")) {
            super.onBackPressed()
        }
    }
}
