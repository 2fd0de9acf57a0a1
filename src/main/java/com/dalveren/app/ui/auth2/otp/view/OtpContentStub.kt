/*
 * Inflates a ViewStub the first time its content is shown, caches the tvContent TextView, and
 * toggles the visibility of both the stub and the inflated view.
 */
package com.dalveren.app.ui.auth2.otp.view

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.beeasy.toppay.R

class OtpContentStub(val stub: ViewStub) {
    var inflatedView: View? = null

    var tvContent: TextView? = null

    fun ensureInflated() {
        if (inflatedView == null) {
            inflatedView = stub.inflate()
            tvContent = inflatedView!!.findViewById(R.id.tvContent)
        }
    }

    fun setContentVisible(visible: Boolean) {
        if (visible) {
            ensureInflated()
        }
        // Hiding before any inflation leaves inflatedView null, so only the stub is set to GONE
        // and nothing is inflated.
        inflatedView?.visibility = if (visible) View.VISIBLE else View.GONE
        stub.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
