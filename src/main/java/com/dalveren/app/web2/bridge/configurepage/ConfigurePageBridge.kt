/*
 * Applies a page-configuration request to the hosting WebPageActivity. The config and navbar parts
 * are each checked for null and then posted to the UI thread on their own, config before navbar. A
 * null request, or a host that is not a WebPageActivity, is ignored, and no reply is sent.
 */
package com.dalveren.app.web2.bridge.configurepage

import android.app.Activity
import com.dalveren.app.web2.WebPageActivity
import com.dalveren.web.sdk.bridge.module.configurepage.ConfigurePageModule
import com.dalveren.web.sdk.bridge.protocol.configurepage.ConfigurePageRequest

class ConfigurePageBridge(activity: Activity) : ConfigurePageModule(activity) {
    override fun onBridgeCalled(request: ConfigurePageRequest?) {
        request ?: return
        if (context is WebPageActivity) {
            val activity = context as WebPageActivity
            request.config?.let {
                activity.runOnUiThread {
                    activity.setWebPageConfig(it)
                }
            }
            request.navbar?.let {
                activity.runOnUiThread {
                    activity.setNavBarData(it)
                }
            }
        }
    }

    override fun getModuleName(): String {
        return "configurePage"
    }
}
