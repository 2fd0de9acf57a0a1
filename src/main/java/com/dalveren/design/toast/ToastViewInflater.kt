/*
 * Inflates the shared toast layout for an activity, sets the message text and shows the icon only
 * when a resource id is given. Being a function type, it serves as ToastBuilder's default
 * inflatePredicate.
 */
package com.dalveren.design.toast

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.beeasy.toppay.R

internal class ToastViewInflater(private val receiver: ToastManager) : (Activity, String, Int?) -> View {
    override fun invoke(activity: Activity, msg: String, iconResId: Int?): View {
        with(receiver) {
            return activity.layoutInflater.inflate(R.layout.sp_design_common_toast, null).apply {
                findViewById<ImageView>(R.id.iconIv).run {
                    visibility = if (iconResId == null) View.GONE else View.VISIBLE
                    iconResId?.let { setImageResource(it) }
                }
                findViewById<TextView>(R.id.msgTv).text = msg
            }
        }
    }
}
