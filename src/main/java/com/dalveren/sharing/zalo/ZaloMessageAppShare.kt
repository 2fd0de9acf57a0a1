/*
 * Shares text, a URL, a downloaded image or a downloaded video to the package com.zing.zalo.
 * isValid accepts data that carries at least one usable field, and share then takes exactly one
 * path: a non-null image wins, otherwise url, then text, then video. Media is downloaded on the IO
 * dispatcher and exposed through the configured file provider authority. It is then sent with an
 * ACTION_SEND intent restricted to that package.
 */
package com.dalveren.sharing.zalo

import android.app.Activity
import android.content.Intent
import com.dalveren.sharing.AppShareTarget
import com.dalveren.sharing.FileDownloadConfig
import com.dalveren.sharing.downloadFile
import com.dalveren.sharing.downloadShareImage
import com.dalveren.sharing.getFileUri
import com.dalveren.sharing.model.DownloadFileResult
import com.dalveren.sharing.model.ShareResult
import com.dalveren.sharing.shareText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext

internal class ZaloMessageAppShare(private val downloadConfig: FileDownloadConfig) :
    AppShareTarget<ZaloMessageAppShareData>("com.zing.zalo") {

    override fun getDataClass() = ZaloMessageAppShareData::class.java

    /**
     * Negates the AND of four emptiness checks, so data is valid when any one field has content:
     * non-empty text, an image with a non-empty imageUrl or imageBase64, a non-empty url, or a
     * non-null video. Example: text = "" and url = "a" give true AND true AND false AND true =
     * false, which is negated to valid.
     */
    override fun isValid(data: ZaloMessageAppShareData): Boolean {
        return data.text.isNullOrEmpty().and(data.image?.let {
            it.imageUrl.isNullOrEmpty().and(it.imageBase64.isNullOrEmpty())
        } ?: true).and(data.url.isNullOrEmpty()).and(data.video == null).not()
    }

    override suspend fun share(
        activity: Activity,
        data: ZaloMessageAppShareData
    ): ShareResult {
        val shareImage = data.image
        // Without an image, the first non-null of url, text and video is shared; only null skips a
        // field, so an empty url still takes precedence over non-empty text.
        if (shareImage == null) {
            return data.url?.let {
                shareText(activity, packageName, it, false)
            } ?: data.text?.let {
                shareText(activity, packageName, it, false)
            } ?: data.video?.let { video ->
                return withContext(Dispatchers.IO) {
                    runInterruptible {
                        downloadFile(video.videoUrl, downloadConfig)
                    }
                }.run {
                    when (this) {
                        is DownloadFileResult.Success -> {
                            // A null content URI for the downloaded file ends the share with code
                            // 1 before any intent is sent.
                            val targetFilePath = getFileUri(
                                activity,
                                downloadConfig.fileProviderAuthority,
                                filePath
                            ) ?: return ShareResult(1)

                            // An exception from startActivity, such as no matching activity being
                            // installed, becomes code -1, and a started activity becomes code 0.
                            try {
                                activity.startActivity(Intent(Intent.ACTION_SEND).apply {
                                    type = "video/*"
                                    setPackage(packageName)
                                    putExtra(Intent.EXTRA_STREAM, targetFilePath)
                                    // The token extra is the current time in milliseconds as a
                                    // string, so it differs between shares.
                                    putExtra("token", System.currentTimeMillis().toString())
                                    putExtra("autoBack2S", true)
                                    putExtra("backToSource", true)
                                })

                                ShareResult(0)
                            } catch (e: Exception) {
                                ShareResult(-1)
                            }
                        }
                        is DownloadFileResult.Failed -> ShareResult.failed(errorMessage)
                    }
                }
            } ?: ShareResult.invalid("All image (value = ${data.image}), text (value = ${data.text}) and url (value = ${data.url}) and video (value = ${data.video}) are invalid.")
        }

        // A non-null image always takes this path, whatever text, url or video hold; the download
        // again runs on IO and can be interrupted on cancellation.
        return withContext(Dispatchers.IO) {
            runInterruptible {
                downloadShareImage(activity, shareImage, downloadConfig)
            }
        }.run {
            when (this) {
                is DownloadFileResult.Success -> {
                    val targetFilePath = getFileUri(
                        activity,
                        downloadConfig.fileProviderAuthority,
                        filePath
                    ) ?: return ShareResult(1)

                    try {
                        activity.startActivity(Intent(Intent.ACTION_SEND).apply {
                            type = "image/*"
                            setPackage(packageName)
                            // The url, which may be null, travels as EXTRA_TEXT beside the image
                            // stream; text is never sent on this path.
                            putExtra(Intent.EXTRA_TEXT, data.url)
                            putExtra(Intent.EXTRA_STREAM, targetFilePath)
                            putExtra("token", System.currentTimeMillis().toString())
                            putExtra("autoBack2S", true)
                            putExtra("backToSource", true)
                        })

                        ShareResult(0)
                    } catch (e: Exception) {
                        ShareResult(-1)
                    }
                }
                is DownloadFileResult.Failed -> ShareResult.failed(errorMessage)
            }
        }
    }
}
