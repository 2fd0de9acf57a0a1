/*
 * Handles a jump request by bringing HomeActivity_ forward with the request path as the "redirect"
 * extra. CLEAR_TOP together with SINGLE_TOP finishes the activities above an existing home
 * instance and hands it the intent, rather than creating a new one.
 */
package com.dalveren.app.web2.bridge.navigate

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityCompat
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.util.HasComponent
import com.dalveren.app.web2.bridge.WebBridgeSdkInjector
import com.dalveren.web.sdk.bridge.module.navigation.JumpModule
import com.dalveren.web.sdk.bridge.protocol.navigation.JumpRequest

class HomeJumpBridge(activity: Activity) : JumpModule(activity) {
    /**
     * Needs a host activity that implements HasComponent with a WebBridgeSdkInjector component, or
     * the casts throw.
     */
    init {
        ((activity as HasComponent<*>).component as WebBridgeSdkInjector).inject(this)
    }

    override fun onBridgeCalled(jumpRequest: JumpRequest?) {
        jumpRequest ?: return
        val context = context
        val intent = Intent(context, HomeActivity_::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("redirect", jumpRequest.path)
        }
        if (context is Activity) {
            // A negative request code means no result is delivered, so this starts the activity as
            // a plain start.
            ActivityCompat.startActivityForResult(context, intent, -1, null)
        } else {
            context.startActivity(intent, null)
        }
    }
}
