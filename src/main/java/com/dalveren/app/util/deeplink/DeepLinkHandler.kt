/*
 * Decides how URLs met in a web view are handled, and launches other apps for them.
 * shouldOverrideUrl checks a URL against app-store, meeting-host, QR-login, banking-scheme and
 * intent: rules in a fixed order. It hands each match to openViewIntent, handleSingpassIntent or
 * openIntentFallback, and returns true when it took the URL over. The fallback paths load pages
 * through loadUrlCompat, which logs and counts each load while a switch is on. openSmsOrShowError
 * and dialOrShowError start the SMS or dialer app, and on failure show an error dialog guarded by
 * two volatile flags that dialog listeners clear.
 */
package com.dalveren.app.util.deeplink

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.appcompat.WebViewUsageSwitches
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.lifecycle.listeners.LifecycleEventCounter
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.util.DeepLinkUtils
import com.dalveren.app.util.WebPageIntents
import java.net.URISyntaxException
import java.util.Locale

/**
 * Handles URLs loaded in web views: opens external apps for known schemes,
 * resolves intent URLs with browser and market fallbacks, and starts the dialer
 * or SMS app with an error dialog when no app can handle them.
 */
object DeepLinkHandler {

    /**
     * Set to true once the SMS error dialog is shown, and cleared by that dialog's negative or
     * cancel listener. While it is true, further SMS failures show no new dialog. It is volatile
     * because the listeners write it outside the synchronized methods.
     */
    @Volatile
    private var smsFallbackShown: Boolean = false

    /**
     * Same rule as smsFallbackShown, but for the dialer error dialog.
     */
    @Volatile
    private var dialFallbackShown: Boolean = false

    /**
     * The dismiss listener clears the flag only in onNegative, and onPositive leaves it unchanged.
     */
    private val smsDismissListener = SmsFallbackDismissListener()
    private val dialDismissListener = DialFallbackDismissListener()
    private val dialogCloseListener = DialogHelper.CancelListener { smsFallbackShown = false }
    /**
     * Cancel listener for the dialer error dialog; it clears dialFallbackShown.
     */
    private val mediaSessionHelper = DialogHelper.CancelListener { dialFallbackShown = false }

    fun loadUrlCompat(webView: WebView, url: String) {
        try {
            val collectEnabled = WebViewUsageSwitches.p
            if (collectEnabled) {
                AppLogger.logMessage("WebViewUsedCollect loadUrl webCollectToggle == $collectEnabled")
                val collectedUrl = webView.javaClass.simpleName + " $ " + url
                AppLogger.logMessage("WebViewUsedCollect loadUrl  url == $collectedUrl")
                LifecycleEventCounter.countEvent(collectedUrl)
            }
            webView.loadUrl(url)
        } catch (e: Exception) {
            webView.loadUrl(url)
        }
    }

    @Suppress("ComplexCondition")
    fun shouldOverrideUrl(
        view: WebView,
        url: String?,
        shouldOpenInPage: Boolean,
    ): Boolean {
        // A null or blank URL returns false at once.
        url ?: return false
        if (url.isBlank()) {
            return false
        }
        try {
            val currentUrl = view.url
            if (currentUrl != null) {
                Uri.parse(currentUrl)
                val badOneLinkHosts = listOf(
                    "partnerph.link.example",
                    "partnertestph.link.example",
                )
            }
            // The app-store match returns true only if an activity actually started; otherwise the
            // later checks still run.
            if (DeepLinkUtils.isAppStoreLinkForThisApp(url) && openViewIntent(view.context, url)) {
                return true
            }
            val uri = Uri.parse(url)
            val host3 = uri.host
            if (host3 == "meetings.corp.example") {
                // The result of openViewIntent is ignored here, so this host returns true even
                // when no app could open it.
                openViewIntent(view.context, url)
                return true
            }
            // SINGPASS QR LOGIN
            if (isSingpassQrLogin(uri)) {
                // A QR-login URL always returns true, because handleSingpassIntent ends in its own
                // fallback load.
                handleSingpassIntent(view, shouldOpenInPage, uri)
                return true
            }
            // FOR KPLUS
            if (uri.scheme.equals("kbank.kplus", true) ||
                (uri.scheme.equals("bkebankid", true) && uri.host.equals("app", true)) ||
                (uri.scheme?.equals("dbspaylah", true) == true)
            ) {
                // The three scheme checks above are case-insensitive. The second also requires the
                // host "app". They return true whether or not an app opened.
                openViewIntent(view.context, url)
                return true
            }

            checkNextScheme(uri)
            if (uri.scheme.equals("krungsri-kma", true) ||
                uri.scheme.equals("scbeasy", true)
            ) {
                openViewIntent(view.context, url)
                return true
            }
            val sgBankSchemes = listOf(
                "bkebanksg",
                "seabanksg",
            )

            if (uri.scheme.equals("bualuangmbankingapp", true)) {
                openViewIntent(view.context, url)
                return true
            }

            val isBualuangScheme = uri.scheme.equals("bualuangmbanking", true)
            val isPaymentHost = uri.host.equals("mbanking.payment", true)
            val hasPaymentRequestId = uri.queryParameterNames.contains("paymentRequestId")
            // All three conditions must hold. A Bualuang URL without the paymentRequestId query
            // parameter falls through to the intent: check.
            if (isBualuangScheme && isPaymentHost && hasPaymentRequestId) {
                // The cast throws if the context is not an Activity; the outer catch then swallows
                // it and the method returns true.
                val activity = view.context as Activity
                val intent =
                    Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
                activity.startActivityForResult(intent, 53662)
                return true
            }

            return url.startsWith("intent:") && openIntentFallback(view, view.context, url)
        } catch (e: Exception) {
        }
        // Reached only when an exception escaped the checks above.
        return true
    }

    /**
     * Handles Singpass intent URLs with specific behavior for different schemes.
     *
     * For intent URLs:
     * - Uses resolveActivity to check if a handler exists for the intent
     * - If exists, launches the intent
     * - If not exists, loads the fallback URL
     *
     * For HTTPS URLs:
     * - Checks if Singpass app exists
     * - If exists, targets the Singpass app package
     * - If not exists, loads the default Singpass QR login URL
     */
    private fun handleSingpassIntent(view: WebView, shouldOpenInPage: Boolean, uri: Uri) {
        val context = view.context
        val packageName = "sg.ndi.sp"

        try {
            val packageManager = context.packageManager
            when {
                // Handle Intent URLs
                uri.scheme.equals("intent", true) -> {
                    // BROWSABLE is added and the component and selector are cleared, so the intent
                    // resolves only through ordinary matching rather than a named target.
                    val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null

                    // Check if a handler exists for this intent
                    if (packageManager.resolveActivity(intent, 0) != null) {
                        context.startActivity(intent)
                        return
                    } else {
                        // No handler exists, get and load fallback URL
                        intent.getStringExtra("browser_fallback_url")?.let { fallbackUrl ->
                            if (shouldOpenInPage) {
                                // If the intent carries no browser_fallback_url, this let block is
                                // skipped and control leaves the when to load the default QR-login
                                // URL below.
                                WebPageIntents.createWebPageIntent(view.context, fallbackUrl)
                                    .startForResult(-1)
                            } else {
                                // With shouldOpenInPage false, the fallback replaces the page in
                                // the current web view instead of opening a new page.
                                loadUrlCompat(view, fallbackUrl)
                            }
                            return
                        }
                    }
                }

                // Handle HTTPS URLs
                uri.scheme.equals("https", true) -> {
                    // The app is launched only if resolveActivity finds a handler and packageName
                    // is among the matching activities. setPackage then pins the intent to it. In
                    // every other case control falls through to the default URL.
                    val intent = Intent(Intent.ACTION_VIEW, uri)

                    // Check if Singpass app exists for this URL
                    if (packageManager.resolveActivity(intent, 0) != null) {
                        val activities = packageManager.queryIntentActivities(intent, 0)
                        val singpassApp = activities.find { resolveInfo ->
                            resolveInfo.activityInfo.packageName.equals(packageName, true)
                        }

                        if (singpassApp != null) {
                            intent.setPackage(packageName)
                            context.startActivity(intent)
                            return
                        }
                    }
                    // If we reach here, either app doesn't exist or resolveActivity failed
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a bad intent URI or a failed startActivity, is logged and then
            // ends in the default URL load.
            AppLogger.logException(e)
            // Just fallthrough to load the default URL
        }

        // Reached when no app was launched and no intent fallback URL was loaded.
        val fallbackUrl = "https://singpassmobile.sg/qrlogin"
        if (shouldOpenInPage) {
            WebPageIntents.createWebPageIntent(view.context, fallbackUrl).startForResult(-1)
        } else {
            loadUrlCompat(view, fallbackUrl)
        }
    }

    private fun checkNextScheme(uri: Uri) {
        val list = mutableListOf("ktbnext")
        val scheme = uri.scheme?.lowercase(Locale.ROOT)
        list.contains(scheme)
        val host = uri.host?.lowercase(Locale.ROOT)
        val bankNext = "next.co.th"
        if (host == bankNext) {
        }
    }

    /**
     * Checks if the URL contains the Singpass QR login URL pattern.
     *
     * The URL must:
     * - Either be an intent URL OR be an HTTPS URL
     * - Must be from one of the Singpass domains
     * - Must have a path containing qrlogin
     */
    private fun isSingpassQrLogin(uri: Uri): Boolean {
        // List of allowed domains for Singpass
        val singpassDomains = arrayListOf(
            "singpassmobile.sg",
            "www.singpassmobile.sg",
            "app.singpass.gov.sg",
            "www.app.singpass.gov.sg",
        )

        // Check if scheme is either intent or https
        val isValidScheme = uri.scheme.equals("intent", true) ||
            uri.scheme.equals("https", true)

        if (!isValidScheme) {
            return false
        }

        // Get the full path
        val path = uri.path ?: return false

        // The host must be a Singpass domain and the path must contain qrlogin
        return (uri.host in singpassDomains) &&
            path.contains("qrlogin")
    }

    /**
     * Only ActivityNotFoundException maps to false. Any other exception from startActivity
     * propagates to the caller.
     */
    private fun openViewIntent(context: Context, url: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /**
     * Tries three steps in order: the parsed intent itself, then its browser_fallback_url loaded
     * in the same web view, then a market details page for its package. It returns true as soon as
     * one succeeds.
     */
    private fun openIntentFallback(webView: WebView, context: Context, intent: String): Boolean {
        val parsedIntent: Intent
        try {
            // A malformed intent string returns false before any step is tried.
            parsedIntent = Intent.parseUri(intent, Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            e.message
            return false
        }
        parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE)
        // Clearing component and selector keeps the parsed intent from naming an explicit target.
        parsedIntent.component = null
        parsedIntent.selector = null

        // Try to open the native intent first
        val nativeOpened = try {
            context.startActivity(parsedIntent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
        if (nativeOpened) {
            return true
        }

        // Fallback to browser
        val fallbackOpened =
            runCatching { loadUrlCompat(webView, requireNotNull(parsedIntent.getStringExtra("browser_fallback_url"))) }.isSuccess
        // requireNotNull throws when the extra is missing, so runCatching fails and the market
        // step follows.
        if (fallbackOpened) {
            return true
        }

        // Fallback to market
        val packageName = parsedIntent.`package` ?: return false
        val marketOpened = runCatching {
            val uri = Uri.parse("market://details?id=$packageName")
            context.startActivity(Intent(Intent.ACTION_VIEW).setData(uri))
        }.isSuccess
        return marketOpened
    }

    /**
     * Synchronized, so concurrent failures cannot both see smsFallbackShown as false. Two failures
     * before the dialog is dismissed produce one dialog.
     */
    @Synchronized
    fun openSmsOrShowError(activity: Activity, msg: String) {
        // A successful launch returns early and never touches the flag.
        if (invokeSendTo(activity, msg)) return

        if (!smsFallbackShown) {
            DialogHelper.showDialogWithCancel(
                activity,
                activity.getString(R.string.sp_function_unavailable_title),
                activity.getString(R.string.sp_function_unavailable_message),
                null,
                activity.getString(R.string.sp_label_ok),
                smsDismissListener,
                dialogCloseListener,
            )
            smsFallbackShown = true
        }
    }

    @Synchronized
    fun dialOrShowError(uri: Uri, activity: Activity) {
        if (invokeDialer(activity, uri)) return

        if (!dialFallbackShown) {
            DialogHelper.showDialogWithCancel(
                activity,
                activity.getString(R.string.sp_function_unavailable_title),
                activity.getString(R.string.sp_function_unavailable_message),
                null,
                activity.getString(R.string.sp_label_ok),
                dialDismissListener,
                mediaSessionHelper,
            )
            dialFallbackShown = true
        }
    }

    private fun invokeSendTo(activity: Activity, msg: String): Boolean {
        val isSuccess = runCatching {
            // msg is placed directly after "smsto:" as the URI's scheme-specific part. runCatching
            // turns any launch exception into false.
            val uri = Uri.parse("smsto:$msg")
            activity.startActivity(Intent(Intent.ACTION_SENDTO).setData(uri))
        }.isSuccess
        return isSuccess
    }

    private fun invokeDialer(activity: Activity, uri: Uri): Boolean {
        val isSuccess = runCatching {
            // Any exception, including ActivityNotFoundException, makes this return false.
            activity.startActivity(Intent(Intent.ACTION_DIAL).setData(uri))
        }.isSuccess
        return isSuccess
    }

    /**
     * Callback for the SMS error dialog buttons.
     */
    private class SmsFallbackDismissListener : DialogHelper.DialogCallback {
        override fun onNegative() {
            smsFallbackShown = false
        }

        override fun onPositive() {
            // do nothing
        }
    }

    /**
     * Callback for the dialer error dialog buttons.
     */
    private class DialFallbackDismissListener : DialogHelper.DialogCallback {
        override fun onNegative() {
            dialFallbackShown = false
        }

        override fun onPositive() {
            // do nothing
        }
    }
}
