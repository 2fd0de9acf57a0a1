/*
 * Copies a CopyInfoData's content through copyToClipboard along with its isSensitive flag. isValid
 * rejects null or empty content, and share does the copy on the main dispatcher and reports
 * success.
 */
package com.dalveren.sharing.copyinfo

import android.app.Activity
import com.dalveren.sharing.ShareHandler
import com.dalveren.sharing.copyToClipboard
import com.dalveren.sharing.model.ShareResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 复制内容到剪切板
 */
class CopyInfoShare : ShareHandler<CopyInfoData>() {
    override fun getDataClass(): Class<CopyInfoData> {
        return CopyInfoData::class.java
    }

    override fun isValid(data: CopyInfoData): Boolean {
        return !data.content.isNullOrEmpty()
    }

    override suspend fun share(activity: Activity, data: CopyInfoData): ShareResult {
        return withContext(Dispatchers.Main) {
            // The null check is repeated so a call that skips isValid gets a failure result; empty
            // content still passes here.
            val content = data.content
                ?: return@withContext ShareResult.fail("Param data.content is null.")
            copyToClipboard(activity, content, data.isSensitive)
            ShareResult.success()
        }
    }
}
