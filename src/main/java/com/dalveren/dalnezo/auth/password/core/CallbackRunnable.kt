/*
 * Reports an error when run, choosing the path by type. When type is 0, it passes code, message
 * and the payload to a gateway callback's onError. Any other type appends the error to a TextView
 * and shows a short toast through the payload activity's application context.
 */
package com.dalveren.dalnezo.auth.password.core

import android.widget.TextView
import android.widget.Toast
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.nfc.kyc.NfcKycDemoActivity
import text.AppCallbacks

/**
 * Runs either a gateway result callback or the NFC KYC demo error output, selected by [type].
 */
class CallbackRunnable(val target: Any,
                       val code: Int,
                       val message: String,
                       val payload: Any,
                       val type: Int,
) : Runnable {
   override fun run() {
       when (type) {
           0 -> {
               // The casts are unchecked. For type 0, target must be a GatewayCallback and payload
               // a String; for any other type, target must be a TextView and payload the demo
               // activity. Otherwise run() throws ClassCastException.
               val customCallback2 = (target as GatewayCallback<*>)
               customCallback2.onError(code, message, payload as String)
           }
           else -> (target as TextView).let {
               val activity = payload as NfcKycDemoActivity
               it.text = it.text.toString() + " onError:\n + code=" + code + ", message=" + message + "\n"
               val errorMsg = AppCallbacks.concat("onError, code=", code, ", msg=", message)
               Toast.makeText(activity.applicationContext, errorMsg, Toast.LENGTH_SHORT).show()
           }
       }
   }
}
