/*
 * A Runnable that holds a type code and up to three untyped arguments, and performs one deferred
 * action when it runs. The actions are showing the keyboard popup, handling a connectivity change,
 * applying key/value updates to a recycler model, or logging an expression. Each branch casts its
 * arguments, so the poster must supply them in the order that branch expects.
 */
package com.renreren.login.utils

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.dalveren.app.util.NetworkReceiver
import com.dalveren.leego.render.v3.DRERecyclerViewModel
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression
import com.dalveren.leego.renderv3.vaf.virtualview.template.expression.ExprWrapper

class DeferredActionRunnable(
    private val type: Int,
    private val target: Any?,
    private val view: Any?,
    private val extra: Any?,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val activity = target as FragmentActivity?
                val parentView = view as View?
                val popupWindow = extra as KeyboardPopupWindow?
                if (!activity!!.isFinishing && parentView!!.windowToken != null) {
                    popupWindow!!.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
                }
            }

            1 -> {
                val receiver = target as NetworkReceiver
                val ctx = view as Context
                val intent = extra as Intent
                // The handler NetworkReceiver.onReceive runs off the main thread.
                NetworkReceiver.handleConnectivityChange(ctx, intent)
            }

            2 -> {
                val model = target as DRERecyclerViewModel
                // This cast is unchecked, so a map with non-String keys fails only when a key is
                // read.
                val data = view as Map<String, Any?>
                val key = extra as String
                // Each entry updates the item under its target key with its value as JSON text; the
                // model's own updateDataByKey parses it (and ignores a null value).
                for ((targetKey, value) in data) {
                    model.updateDataByKey(targetKey, value?.toString(), key)
                }
            }

            else -> {
                // Any type other than 0 to 2 lands in this branch, and target is passed on uncast.
                val expression = view as GXIExpression
                val extraData = extra as JSON?
                ExprWrapper.logExpression(target, expression, extraData)
            }
        }
    }
}
