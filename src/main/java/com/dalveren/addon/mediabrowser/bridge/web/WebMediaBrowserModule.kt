/*
 * Bridges web calls named fullScreenImage to the MediaBrowser provider. A request is acted on only
 * when it has items and the module context is an Activity; then a DispatchRunnable carrying the
 * request, this module and the activity is posted to the UI thread. Other calls return with no
 * effect, and activity results go first to the base class, then to the provider.
 */
package com.dalveren.addon.mediabrowser.bridge.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.renreren.login.v2.utils.DispatchRunnable
import com.dalveren.addon.mediabrowser.MediaBrowser
import com.dalveren.addon.mediabrowser.proto.legacy.WebMediaBrowserRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class WebMediaBrowserModule(
    context: Context,
    val provider: MediaBrowser
): BridgeModule<WebMediaBrowserRequest, Void>(context, WebMediaBrowserRequest::class.java, Void::class.java) {

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
        provider.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBridgeCalled(args: WebMediaBrowserRequest?) {
        (args as WebMediaBrowserRequest?)?.let { req ->
            if (req.hasItems()) {
                (context as? Activity)?.let { activity ->
                    activity.runOnUiThread(DispatchRunnable(3, req, this, activity))
                }
            }
        }
    }

    override fun getModuleName(): String {
        return "fullScreenImage"
    }
}
