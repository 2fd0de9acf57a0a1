/*
 * Opens the dialer prefilled with a fixed number when a view is clicked, and does nothing when the
 * number is empty.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

class DialPhoneListener(val activity: Activity, val phone: String) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (activity != null && !TextUtils.isEmpty(phone)) {
            val destinationIntent = Intent(Intent.ACTION_DIAL)
            // With the tel: scheme, ACTION_DIAL shows the number in the dialer without placing the
            // call.
            destinationIntent.data = Uri.parse("tel:$phone")
            try {
                activity.startActivity(destinationIntent)
            } catch (e: Exception) {
            }
        }
    }
}
