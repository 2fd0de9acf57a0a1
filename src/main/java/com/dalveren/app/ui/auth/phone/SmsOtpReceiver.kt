package com.dalveren.app.ui.auth.phone

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import android.util.Log

/**
 * Hears the SMS retriever's broadcast of a verification SMS and posts the code it holds as an
 * OTP_RECEIVED event (payload: the code string) on the network bus, where the OTP screens, the web
 * bridge and the React module fill it in.
 */
class SmsOtpReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (SMS_RETRIEVED_ACTION != intent.action) return
        val message = intent.extras?.getString(EXTRA_SMS_MESSAGE) ?: return
        val code = parseCode(message)
        if (code == null) {
            Log.i(TAG, "no code in the retrieved SMS")
            return
        }
        EventBus.post("OTP_RECEIVED", BusEvent(code), EventBus.BusType.NETWORK_BUS)
    }

    companion object {
        private const val TAG = "SmsOtpReceiver"
        const val SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED"
        const val EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"
        private const val SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND"
        private val CODE_PATTERN = Regex("(?<!\\d)\\d{4,8}(?!\\d)")

        private var receiver: SmsOtpReceiver? = null

        /** Same as startListening. */
        fun start(context: Context) = startListening(context)

        /** Registers the receiver once per process on the application context. */
        @JvmStatic
        fun startListening(context: Context) {
            synchronized(this) {
                if (receiver != null) return
                val appContext = context.applicationContext ?: context
                val smsReceiver = SmsOtpReceiver()
                val filter = IntentFilter(SMS_RETRIEVED_ACTION)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    appContext.registerReceiver(smsReceiver, filter, SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
                } else {
                    appContext.registerReceiver(smsReceiver, filter, SEND_PERMISSION, null)
                }
                receiver = smsReceiver
            }
        }

        /** The first run of 4 to 8 digits standing alone in the message, e.g. "123456". */
        @JvmStatic
        fun parseCode(message: String): String? = CODE_PATTERN.find(message)?.value
    }
}
