/*
 * Shares one downloaded image or video to an Instagram story through the ADD_TO_STORY intent.
 * share() picks the image when present, otherwise the video, and downloads it on the IO
 * dispatcher. It then turns the local file path into a content URI under the configured file
 * provider authority and starts the activity with read permission granted. Download failures come
 * back as failed results, and a payload with neither media gives an invalid result.
 */
package com.dalveren.sharing.instagram

import android.app.Activity
import android.content.Intent
import com.dalveren.sharing.AppShareTarget
import com.dalveren.sharing.FileDownloadConfig
import com.dalveren.sharing.downloadFile
import com.dalveren.sharing.downloadShareImage
import com.dalveren.sharing.getFileUri
import com.dalveren.sharing.model.DownloadFileResult
import com.dalveren.sharing.model.ShareResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext

class InstagramStoryAppShare(
    private val downloadConfig: FileDownloadConfig
) : AppShareTarget<InstagramStoryAppShareData>(packageName = PACKAGE_NAME) {

    private companion object {
        const val PACKAGE_NAME = "com.instagram.android"
    }

    /**
     * Only the media fields count here; a missing linkUrl still passes.
     */
    override fun isValid(data: InstagramStoryAppShareData) = data.image != null || data.video != null

    override fun getDataClass() = InstagramStoryAppShareData::class.java

    override suspend fun share(activity: Activity, data: InstagramStoryAppShareData): ShareResult {
        val image = data.image
        val video = data.video
        // Image wins when both are set, and a failed image download returns failed without falling
        // back to the video.
        if (image != null) {
            return when (val result = withContext(Dispatchers.IO) {
                // runInterruptible lets coroutine cancellation interrupt the blocking download
                // thread; withContext keeps that work off the caller's thread.
                runInterruptible { downloadShareImage(activity, image, downloadConfig) }
            }) {
                is DownloadFileResult.Success -> {
                    // The file must be exposed through the FileProvider authority, since Instagram
                    // cannot read a raw path from this app's storage.
                    val contentUri = getFileUri(activity, downloadConfig.fileProviderAuthority, result.filePath)
                    val linkUrl = data.linkUrl

                    val intent = Intent("com.instagram.share.ADD_TO_STORY").apply {
                        type = "image/*"
                        setDataAndType(contentUri, type)
                        // Assigning flags replaces any others, so read permission on the content
                        // URI is the only flag set.
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        // A null linkUrl is still put as an extra, holding null.
                        putExtra("content_url", linkUrl)
                    }
                    activity.startActivity(intent)

                    ShareResult.success()
                }
                is DownloadFileResult.Failed ->
                    ShareResult.failed(result.errorMessage)
            }
        } else if (video != null) {
            // Same download, URI and intent steps as the image branch, but the video uses the
            // plain file download and the video MIME type.
            return when (val result = withContext(Dispatchers.IO) {
                runInterruptible { downloadFile(video.videoUrl, downloadConfig) }
            }) {
                is DownloadFileResult.Success -> {
                    val contentUri = getFileUri(activity, downloadConfig.fileProviderAuthority, result.filePath)
                    val linkUrl = data.linkUrl

                    val intent = Intent("com.instagram.share.ADD_TO_STORY").apply {
                        type = "video/*"
                        setDataAndType(contentUri, type)
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        putExtra("content_url", linkUrl)
                    }
                    activity.startActivity(intent)

                    ShareResult.success()
                }
                is DownloadFileResult.Failed ->
                    ShareResult.failed(result.errorMessage)
            }
        }
        // Reached only when both image and video are null, which isValid also rejects.
        return ShareResult.invalid("Both image (value = $image) and video (value = $video) are invalid.")
    }
}
