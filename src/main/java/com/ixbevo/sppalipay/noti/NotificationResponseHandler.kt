/*
 * Handles the reply to the availability request. On a successful response that has data, it builds
 * NotificationData with missing fields set to empty strings, and shows it only when the title or
 * the content is non-empty. After showing it, it records the time and region in MMKV, which
 * ShouldSendNotificationCheck reads to hold back repeats.
 */
package com.ixbevo.sppalipay.noti

import android.app.Application
import android.content.Context
import com.ixbevo.sppalipay.SppAlipaySdk
import com.ixbevo.sppalipay.api.network.RspData
import com.ixbevo.sppalipay.network.NotiResponse

class NotificationResponseHandler(private val onNotification: (Context, NotificationData) -> Unit, private val application: Application, private val region: String): (RspData<NotiResponse>) -> Unit {
    override fun invoke(rspData: RspData<NotiResponse>) {
        SppAlipaySdk.logger?.info("AliPayNotificationManager", "checkShouldSendNotification, http rsp:$rspData")
        // A non-zero error code or missing data ends here, leaving only the log line.
        if (rspData.errorCode == 0 && rspData.successData != null) {
            val notiResponse = (rspData.successData as NotiResponse?)
            NotificationData(notiResponse?.notiTitle.orEmpty(), notiResponse?.notiContent.orEmpty(), notiResponse?.redirectUrl.orEmpty())
                .let {
                    if (it.title.isNotEmpty() || it.content.isNotEmpty()) {
                        onNotification(application, it)
                        // Skipped when MMKV failed to open, so no limit is recorded.
                        MmkvHolder.mmkvLazy.value?.apply {
                            putLong("last_notification_time", System.currentTimeMillis())
                            putString("last_notification_region", region)
                        }
                    } else {
                        SppAlipaySdk.logger?.warn("AliPayNotificationManager", "checkShouldSendNotification, invalid notiData", null)
                    }
                }
        }

    }
}
