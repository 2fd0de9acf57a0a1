/*
 * Clickable text span that notifies the owning terms view and then opens its URL through the
 * screen navigator service, passing a config that sets useHtmlTitle to true. If the view's context
 * is not an Activity, it uses the current activity reported by the lifecycle service instead.
 */
package com.ixbevo.merge_common.ui.user_terms

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.ActivityLifecycleHook
import com.ixbevo.merge_common.services.ScreenNavigator

internal class TermsClickableSpan(private val owner: UserTermGroupView, private val url: String) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        val args = JsonObject()
        args.add("config", JsonObject().apply { addProperty("useHtmlTitle", true) })
        owner.termsClickListener?.onClick()
        owner.context.also { context ->
            val activity = if (context is Activity) {
                context
            } else {
                // The lifecycle service is force-unwrapped, so a missing registration throws here;
                // a null current activity just skips the launch.
                ServiceRouter.getService(ActivityLifecycleHook::class.java)!!.getCurrentActivity()
            }

            // The launch happens only when an activity was found, but the owner's click listener
            // has already been called by this point.
            activity?.let {
                ServiceRouter.getService(ScreenNavigator::class.java)!!
                    .launchWithParams(it, url, args, false)
            }
        }

    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Keeps the link colour set by the paint but removes the default underline.
        ds.isUnderlineText = false
    }
}
