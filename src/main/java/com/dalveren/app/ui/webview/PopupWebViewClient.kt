/*
 * Routes link taps inside a popup WebView and logs page-load failures. Each error callback lets
 * WebContext handle the error first, then reports the code, URL and message through
 * SpLoggerHelper. shouldOverrideUrlLoading sends store universal links and help-center links to
 * the app Navigator. Other URLs go to the deep-link handler, or to an external viewer if they are
 * PDFs. The optional dialog is dismissed whenever this client takes over a URL.
 */
package com.dalveren.app.ui.webview

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.data.viewmodel.WebPageModel
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.util.ScreenHelper
import com.dalveren.app.util.Navigator
import com.dalveren.app.util.deeplink.DeepLinkHandler
import com.dalveren.app.web.WebContext

class PopupWebViewClient(view: WebView, dialog: Dialog?) : WebContext() {

    @JvmField
    val context: Context
    @JvmField
    val dialog: DialogInterface?
    @JvmField
    val urlHandler: Navigator

    init {
        context = view.context
        this.dialog = dialog
        // The Navigator is fetched once, for the language ScreenHelper reports for this view's
        // context.
        urlHandler = Navigator.getInstance(ScreenHelper.getLanguage(view.context))
    }

    override fun onReceivedError(
        webView: WebView?,
        errorCode: Int,
        description: String?,
        failedUrl: String?
    ) {
        super.onReceivedError(webView, errorCode, description, failedUrl)
        SpLoggerHelper.logPageLoadFailed(
            errorCode = errorCode,
            url = failedUrl,
            errorMessage = description,
        )
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // WebResourceError's errorCode and description exist only from API 23, which is why the
        // version check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SpLoggerHelper.logPageLoadFailed(
                errorCode = error!!.errorCode,
                url = request!!.url.toString(),
                errorMessage = error.description.toString(),
            )
        }
    }

    /**
     * The HTTP status, such as 404, is logged as the error code, together with the response's
     * reason phrase.
     */
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        SpLoggerHelper.logPageLoadFailed(
            errorCode = errorResponse!!.statusCode,
            url = request!!.url.toString(),
            errorMessage = errorResponse.reasonPhrase,
        )
    }

    /**
     * primaryError is logged as the code. The fixed message lets logs tell this client's SSL
     * failures apart.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
        SpLoggerHelper.logPageLoadFailed(
            errorCode = error!!.primaryError,
            url = error.url,
            errorMessage = "SSL Error in PopupWebViewClient"
        )
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null) {
            val uri: Uri? = Uri.parse(url)
            var isTrustedUri = false
            val host = uri?.host
            if (host != null) {
                val path = uri.path
                // The leading dot keeps lookalike hosts out. shop.storefront.example and
                // storefront.example pass, but xstorefront.example does not. The path must also
                // start with /universal-link.
                isTrustedUri = (host.endsWith(".storefront.example") ||
                        host == "storefront.example") &&
                        path != null && path.startsWith("/universal-link")
            }

            if (!isTrustedUri) {
                var isHelpCenterHost = false
                if (uri != null) {
                    try {
                        // The help-center host is built from the store base URL, which gives
                        // help.storefront.example. A parse failure is only logged and leaves the
                        // flag false.
                        val baseUri = Uri.parse("https://storefront.example/")
                        isHelpCenterHost = uri.host == "help." + baseUri.host
                    } catch (e: Exception) {
                        AppLogger.d(e)
                    }
                }
                if (!isHelpCenterHost) {
                    when {
                        // DeepLinkHandler gets the first chance at ordinary links. It needs a
                        // view, so a null view goes straight to the PDF check.
                        view != null && DeepLinkHandler.shouldOverrideUrl(view, url, true) -> {
                            dialog?.dismiss()
                            return true
                        }
                        // PDF URLs leave the WebView through an ACTION_VIEW intent, started from
                        // the view's context.
                        WebPageModel.isPdfUrl(url) -> {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            dialog?.dismiss()
                            return true
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }

            // Universal links on the store host and help-center pages go to the app navigator.
            urlHandler.openUrl(url)
            dialog?.dismiss()
            return true
        }
        // A null URL skips all routing and is decided by WebContext.
        return super.shouldOverrideUrlLoading(view, url as String?)
    }
}
