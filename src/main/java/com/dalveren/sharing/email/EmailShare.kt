/*
 * Starts an ACTION_SEND email intent from EmailShareData. When an image is given, it is first
 * downloaded and its file path is turned into a content Uri through the download config's
 * FileProvider authority. isValid accepts any title or content text, or any image URL or Base64
 * string. share returns early with a failure and launches nothing if the download fails.
 */
package com.dalveren.sharing.email

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dalveren.sharing.FileDownloadConfig
import com.dalveren.sharing.ShareHandler
import com.dalveren.sharing.downloadShareImage
import com.dalveren.sharing.getFileUri
import com.dalveren.sharing.model.DownloadFileResult
import com.dalveren.sharing.model.ShareResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext

/**
 * 分享到邮箱
 *
 * @param fileDownloadConfig 下载配置，用于下载分享图片
 */
class EmailShare(private val fileDownloadConfig: FileDownloadConfig) : ShareHandler<EmailShareData>() {
    override fun getDataClass(): Class<EmailShareData> {
        return EmailShareData::class.java
    }

    override fun isValid(data: EmailShareData): Boolean {
        // For example, a null title, empty content and an image with only imageUrl set is valid;
        // all four null or empty is not.
        return !(data.title.isNullOrEmpty() && data.content.isNullOrEmpty())
                ||
                (!(data.image?.imageUrl.isNullOrEmpty() && data.image?.imageBase64.isNullOrEmpty()))
    }

    override suspend fun share(activity: Activity, data: EmailShareData): ShareResult {
        var uri: Uri? = null
        // 下载图片
        if (data.image != null) {
            when (val downloadFileResult = withContext(Dispatchers.IO) {
                // runInterruptible lets coroutine cancellation interrupt the blocking download on
                // the IO thread.
                runInterruptible {
                    downloadShareImage(
                        activity,
                        data.image,
                        fileDownloadConfig
                    )
                }
            }) {
                is DownloadFileResult.Success -> {
                    uri = getFileUri(
                        activity,
                        fileDownloadConfig.fileProviderAuthority,
                        downloadFileResult.filePath
                    )
                }
                is DownloadFileResult.Failed -> {
                    return ShareResult.failed(downloadFileResult.errorMessage)
                }
            }
        }
        activity.startActivity(Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_SUBJECT, data.title)
            putExtra(Intent.EXTRA_TEXT, data.content)
            // With no image, uri stays null and this extra is put as null.
            putExtra(Intent.EXTRA_STREAM, uri)
        })
        return ShareResult.success()
    }
}
