/*
 * Trampoline activity that a notification tap opens: it reads the NotificationData in its intent,
 * hands it to NotificationHelper.clickListener and closes itself straight away.
 */
package com.ixbevo.sppalipay.noti

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import com.ixbevo.sppalipay.SppAlipaySdk

class AliPayNotificationProxyActivity : android.app.Activity() {
    @SuppressLint("LongLogTag")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            //处理点击 notification 的事件，通知的 Intent 指定为此 activity
            //当用户点击通知栏的消息时启动该 activity，处理完事件后马上退出该 activity
            val notificationData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 adds a typed getParcelableExtra, and older versions need the
                // deprecated form. A missing extra gives null, so the listener is skipped.
                intent.getParcelableExtra("notification_data", NotificationData::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<NotificationData>("notification_data")
            }
            notificationData?.let { data ->
                NotificationHelper.clickListener.invoke(this, data)
            }
        } catch (e: Exception) {
            SppAlipaySdk.logger?.error("AliPayNotificationProxyActivity", "Error handling notification click", e)
        } finally {
            // Runs on success and on failure alike.
            finish()
        }
    }
}
