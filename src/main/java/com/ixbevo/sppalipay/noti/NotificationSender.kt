/*
 * Posts a notification whose tap opens AliPayNotificationProxyActivity, with the NotificationData
 * as its extra.
 */
package com.ixbevo.sppalipay.noti

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.ixbevo.sppalipay.SppAlipaySdk

object NotificationSender : (Context, NotificationData) -> Unit {
    override fun invoke(context: Context, notificationData: NotificationData) {
        val intent = Intent(context, AliPayNotificationProxyActivity::class.java).apply {
            setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("notification_data", notificationData)
        }
        // The fixed request code 999 with FLAG_UPDATE_CURRENT reuses one PendingIntent and swaps
        // in the newest extras. A mutability flag is required when targeting Android 12 or later.
        val pendingIntent = PendingIntent.getActivity(
            context,
            999,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID).apply {
            setContentTitle(notificationData.title)
            setContentText(notificationData.content)
            // The app's own icon serves as the small icon.
            setSmallIcon(context.applicationInfo.icon)
            setAutoCancel(true)
            setContentIntent(pendingIntent)
        }
        val notification = builder.build()
        // Failures from the notification service are logged and dropped, and the caller is not
        // told.
        try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The id is 999 every time, so a new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(999, notification)
        } catch (e: Exception) {
            SppAlipaySdk.logger?.error("AliPayNotificationManager", "sendNotification, security exception", e)
        }

    }
}
