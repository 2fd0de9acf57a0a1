/*
 * Hands a CopyLinkData's link to copyToClipboard with isSensitive, which defaults to true. isValid
 * accepts only a non-null, non-empty link, and share switches to Dispatchers.Main before copying.
 */
package com.dalveren.sharing.copylink

import android.app.Activity
import com.dalveren.sharing.ShareHandler
import com.dalveren.sharing.copyToClipboard
import com.dalveren.sharing.model.ShareResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 复制链接到剪切板
 */
class CopyLinkShare : ShareHandler<CopyLinkData>() {
    override fun getDataClass(): Class<CopyLinkData> {
        return CopyLinkData::class.java
    }

    override fun isValid(data: CopyLinkData): Boolean {
        return !data.link.isNullOrEmpty()
    }

    override suspend fun share(activity: Activity, data: CopyLinkData): ShareResult {
        return withContext(Dispatchers.Main) {
            // A null link returns a failure without touching the clipboard; an empty link is
            // screened only by isValid.
            val link = data.link
                ?: return@withContext ShareResult.fail("Param data.link is null.")
            copyToClipboard(activity, link, data.isSensitive)
            ShareResult.success()
        }
    }
}
