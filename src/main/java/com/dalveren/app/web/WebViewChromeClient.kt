/*
 * Extends the WebView chrome client so that JavaScript console errors are logged as page load
 * failures, and web permission requests are granted only to trusted origins. Console messages at
 * ERROR level are logged with a source:line error type and then passed to the default handling. A
 * permission request whose origin host matches WebViewHelper.TRUSTED_HOSTS is granted directly.
 * Camera and microphone are included only if the app already holds the matching Android
 * permission, and other resources are granted as requested. All other requests go to
 * WebChromeClient's default handling.
 */
package com.dalveren.app.web

import android.Manifest
import android.content.pm.PackageManager
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import androidx.core.content.ContextCompat
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.webview.WebViewHelper

open class WebViewChromeClient : WebChromeClient() {
    /**
     * Declared final, so subclasses cannot change this logging.
     */
    final override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        if (consoleMessage != null && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            val errorType =
                consoleMessage.sourceId() + ":" + consoleMessage.lineNumber()
            SpLoggerHelper.logPageLoadFailed(-1, errorType, consoleMessage.message())
        }
        return super.onConsoleMessage(consoleMessage)
    }

    final override fun onPermissionRequest(request: PermissionRequest?) {
        if (request != null) {
            val originUri = request.origin
            val originHost = originUri?.host
            // A leading dot in a trusted entry is ignored. ".example.com" therefore matches
            // "example.com" and "pay.example.com" but not "badexample.com".
            val isTrustDomain = originHost != null && WebViewHelper.TRUSTED_HOSTS.any { trustHost ->
                val baseHost = trustHost.removePrefix(".")
                // An entry that is empty after removing the dot matches nothing.
                baseHost.isNotEmpty() && (originHost.equals(baseHost, ignoreCase = true) ||
                        originHost.endsWith(".$baseHost", ignoreCase = true))
            }
            if (isTrustDomain) {
                val grantResources = mutableListOf<String>()
                request.resources.forEach { requestedResource ->
                    when (requestedResource) {
                        PermissionRequest.RESOURCE_VIDEO_CAPTURE -> {
                            if (ContextCompat.checkSelfPermission(
                                    ShopeeApplication.getInstance(),
                                    Manifest.permission.CAMERA
                                )
                                == PackageManager.PERMISSION_GRANTED
                            ) {
                                grantResources.add(requestedResource)
                            }
                        }
                        PermissionRequest.RESOURCE_AUDIO_CAPTURE -> {
                            if (ContextCompat.checkSelfPermission(
                                    ShopeeApplication.getInstance(),
                                    Manifest.permission.RECORD_AUDIO
                                )
                                == PackageManager.PERMISSION_GRANTED
                            ) {
                                grantResources.add(requestedResource)
                            }
                        }
                        else -> {
                            // Resources other than video and audio capture are granted without any
                            // app permission check.
                            grantResources.add(requestedResource)
                        }
                    }
                }
                // The grant can be an empty array when every requested capture lacks its Android
                // permission.
                request.grant(grantResources.toTypedArray())
                return
            }
        }
        super.onPermissionRequest(request)
    }
}
