package com.ixbevo.sppalipay.noti

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.ixbevo.sppalipay.SppAlipaySdk

object NotificationHelper {
    val mainHandler = Handler(Looper.getMainLooper())
    // not const, so that reading it initialises this object and creates the channel
    val CHANNEL_ID = "spp_alipay_channel"
    val clickListener = NotificationClickListener

    /**
     * The channel is created once, when this object first initialises; if no application is set
     * then, it is not created in this process.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "ShopeePay Alipay", NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "ShopeePay Alipay notifications"
            }
            (SppAlipaySdk.getApplication()?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.createNotificationChannel(channel)
        }
    }
}
