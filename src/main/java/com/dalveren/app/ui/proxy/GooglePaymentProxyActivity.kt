/*
 * Receives the Google Payments AUTHENTICATE_V1 intent and turns its authentication request into an
 * account-linking route. It hands that route to HomeActivity_ as a redirect, showing only a
 * centred loading indicator meanwhile. onCreate builds the view and then calls handleAuthIntent,
 * and onNewIntent runs the same path for later intents. Intents with any other action are ignored.
 * The route is stored in ProxyActivity.pendingRedirect as well as passed as the "redirect" extra.
 */
package com.dalveren.app.ui.proxy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.beeasy.toppay.R
import com.ixtefen.android.appkit.tools.helper.DimenHelper
import com.dalveren.app.ui.home.HomeActivity_
import com.dalveren.app.util.UrlHelper
import com.ixbevo.basesdk.loading.SppDotsLoading

class GooglePaymentProxyActivity : Activity() {

    companion object {
        /**
         * Set only after a successful hand-off in handleAuthIntent and cleared in onDestroy; null
         * otherwise.
         */
        @JvmField
        var instance: GooglePaymentProxyActivity? = null
    }

    fun handleAuthIntent(intent: Intent?) {
        var url : String? = null
        if (intent?.action == "com.google.android.payments.standard.AUTHENTICATE_V1") {
            // A missing gspAuthenticationRequest leaves url null, which finishes the activity
            // below. Example: request "abc" with no association id gives
            // "rn/@shopee-rn/shopeepay/ACCOUNT_LINKING_MERGE?authenticationRequest=abc". Each value
            // is encoded before joining; the whole url is encoded again when put into pendingRedirect.
            url = intent?.extras?.getString("gspAuthenticationRequest")?.let {
                val associationId = intent?.extras?.getString("gspAssociationId")
                val query = "authenticationRequest=${UrlHelper.encodeParam(it)}"
                var ret = "rn/@shopee-rn/shopeepay/ACCOUNT_LINKING_MERGE?"
                ret += if (associationId.isNullOrBlank()) {
                    query
                } else {
                    "$query&associationId=${UrlHelper.encodeParam(associationId)}"
                }
                ret
            }
            if (url.isNullOrEmpty()) {
                finish()
            } else {
                instance = this
                // The whole route is encoded as one parameter value, so its own "?" and "&" stay
                // inside apprl; the value is read back into redirect below.
                ProxyActivity.pendingRedirect = "home?apprl=${UrlHelper.encodeParam(url)}"
                val redirect = ProxyActivity.pendingRedirect
                Intent(this, HomeActivity_::class.java).apply {
                    putExtra("redirect", redirect)
                    // CLEAR_TOP with NEW_TASK brings an existing HomeActivity_ to the front,
                    // dropping activities above it, instead of stacking another one.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(this)
                }
                // Zero enter and exit animations hide the jump to home.
                overridePendingTransition(0, 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val progressbar = SppDotsLoading(this)
        // Square loading indicator of DimenHelper.loadingSize, centred on a white background.
        val layoutParams = FrameLayout.LayoutParams(DimenHelper.loadingSize, DimenHelper.loadingSize)
        layoutParams.gravity = Gravity.CENTER
        val frameLayout = FrameLayout(this).apply {
            setBackgroundColor(ContextCompat.getColor(this@GooglePaymentProxyActivity, R.color.white))
            addView(progressbar, layoutParams)
        }
        setContentView(frameLayout)
        handleAuthIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents delivered to a running instance go through the same handling as the first one.
        handleAuthIntent(intent)
    }
}
