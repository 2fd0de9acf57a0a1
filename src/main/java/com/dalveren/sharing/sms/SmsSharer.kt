package com.dalveren.sharing.sms

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dalveren.sharing.ShareHandler
import com.dalveren.sharing.model.ShareResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens the default SMS app with the text filled in; the user picks the recipient and sends.
 */
class SmsSharer : ShareHandler<SmsShareData>() {

    override fun getDataClass(): Class<SmsShareData> = SmsShareData::class.java

    override fun isValid(data: SmsShareData): Boolean = !data.text.isNullOrEmpty()

    override suspend fun share(activity: Activity, data: SmsShareData): ShareResult {
        return withContext(Dispatchers.Main) {
            try {
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).apply {
                    putExtra("sms_body", data.text)
                }
                // Throws when no app handles SMS; that becomes an error result.
                activity.startActivity(intent)
                ShareResult.success()
            } catch (e: Exception) {
                ShareResult.error(e.message)
            }
        }
    }
}
