/*
 * Shares text, an image, a video or a generic file with another app through an ACTION_SEND intent.
 * The intent goes straight to the given package, or to a system chooser when the package name is
 * empty. share picks one payload by priority. For remote payloads it calls shareRemoteFile, which
 * downloads the file off the main thread, turns the local path into a content Uri via the
 * configured file provider authority, and passes it to the matching Uri sharer. Every path returns
 * a ShareResult: failure for missing input, error for exceptions or failed downloads.
 */
package com.dalveren.sharing.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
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

open class CommonAppShare(packageName: String, fileDownloadConfig: FileDownloadConfig) : AppShareTarget<CommonAppShareData>(packageName) {

    private val downloadConfig: FileDownloadConfig = fileDownloadConfig

    override fun isValid(data: CommonAppShareData): Boolean {
        // True if any payload is present; an empty text string counts as absent, so data holding
        // only "" is invalid.
        return (!data.text.isNullOrEmpty()) || data.image != null || data.video != null || data.file != null
    }

    override suspend fun share(activity: Activity, data: CommonAppShareData): ShareResult {
        // Priority is image, video, text, then file. With an image or video, text becomes its
        // caption; with text and a file, only the text is shared and the file is dropped.
        return when {
            data.image != null -> shareRemoteFile(activity,
                    { downloadShareImage(activity, data.image, downloadConfig) },
                    { fileUri -> shareImageUri(activity, fileUri, data.text) })
            data.video != null -> shareRemoteFile(activity,
                    { downloadFile(data.video.videoUrl, downloadConfig) },
                    { fileUri -> shareVideoUri(activity, fileUri, data.text) })
            !data.text.isNullOrEmpty() -> shareText(activity, data.text)
            data.file != null -> shareRemoteFile(activity,
                    { downloadFile(data.file.fileUrl, downloadConfig) },
                    { fileUri -> shareFileUri(activity, fileUri, data.file.mimeType) })
            else -> return ShareResult.failure("All image (value = ${data.image}), video (value = ${data.video}) and text (value = ${data.text}) are file (value = ${data.file}) are invalid.")
        }
    }

    private fun shareText(activity: Activity, text: String?): ShareResult {
        if (text.isNullOrEmpty()) {
            return ShareResult.failure(null)
        }
        return try {
            (Intent()).apply {
                type = "text/*"
                // An empty package name leaves the intent untargeted, so the chooser below lets
                // the user pick an app.
                if (packageName.isNotEmpty()) {
                    `package` = packageName
                }
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, text)
            }.let {
                val intent = if (packageName.isEmpty()) {
                    Intent.createChooser(it, null)
                } else {
                    it
                }
                // If the named package cannot handle the intent, startActivity throws, and the
                // catch below turns that into an error result.
                activity.startActivity(intent)
            }
            ShareResult.success()
        } catch (e: Exception) {
            ShareResult.error(e.message)
        }
    }

    private fun shareImageUri(activity: Activity, uri: Uri?, title: String?): ShareResult {
        // A null Uri skips the intent entirely and yields failure(null).
        return uri.takeIf { it != null }?.let {
            try {
                (Intent()).apply {
                    type = "image/*"
                    if (packageName.isNotEmpty()) {
                        `package` = packageName
                    }
                    action = Intent.ACTION_SEND
                    // title is the share data's text and may be null, which puts a null EXTRA_TEXT
                    // on the intent.
                    putExtra(Intent.EXTRA_TEXT, title)
                    putExtra(Intent.EXTRA_STREAM, uri)
                }.let {
                    val intent = if (packageName.isEmpty()) {
                        Intent.createChooser(it, null)
                    } else {
                        it
                    }
                    activity.startActivity(intent)
                }
                ShareResult.success()
            } catch (e: Exception) {
                ShareResult.error(e.message)
            }
        } ?: ShareResult.failure(null)
    }

    private fun shareVideoUri(activity: Activity, uri: Uri?, title: String?): ShareResult {
        // Same flow as shareImageUri, with a video MIME type.
        return uri?.let {
            try {
                (Intent()).apply {
                    type = "video/*"
                    if (packageName.isNotEmpty()) {
                        `package` = packageName
                    }
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, title)
                    putExtra(Intent.EXTRA_STREAM, uri)
                }.let {
                    val intent = if (packageName.isEmpty()) {
                        Intent.createChooser(it, null)
                    } else {
                        it
                    }
                    activity.startActivity(intent)
                }
                ShareResult.success()
            } catch (e: Exception) {
                ShareResult.error(e.message)
            }
        } ?: ShareResult.failure(null)
    }

    private fun shareFileUri(activity: Activity, uri: Uri?, mimeType: String?): ShareResult {
        // Both a Uri and a MIME type are required. A file without a mimeType fails here, after it
        // has already been downloaded. No caption is attached.
        return if (uri != null && mimeType != null) {
            (Intent(Intent.ACTION_SEND)).apply {
                type = mimeType
                if (packageName.isNotEmpty()) {
                    `package` = packageName
                }
                putExtra(Intent.EXTRA_STREAM, uri)
            }.let {
                val intent = if (packageName.isEmpty()) {
                    Intent.createChooser(it, null)
                } else {
                    it
                }
                // Only startActivity is guarded here; building the intent happens outside the try.
                try {
                    activity.startActivity(intent)
                    ShareResult.success()
                } catch (e: Exception) {
                    ShareResult.error(e.message)
                }
            }
        } else {
            ShareResult.failure(null)
        }
    }

    override fun getDataClass(): Class<CommonAppShareData> = CommonAppShareData::class.java

    /**
     * download runs on the IO dispatcher. A Success path becomes a Uri via getFileUri and goes to
     * onUri. A Failed result becomes an error carrying its message, and onUri is never called.
     */
    suspend fun shareRemoteFile(
            context: Context,
            download: () -> DownloadFileResult,
            onUri: (Uri) -> ShareResult): ShareResult {
        return when (val result = withContext(Dispatchers.IO) {
            // runInterruptible lets coroutine cancellation interrupt the blocking download thread
            // instead of waiting for it to finish.
            runInterruptible {
                download()
            }
        }) {
            is DownloadFileResult.Success -> {
                onUri.invoke(getFileUri(context, downloadConfig.fileProviderAuthority, result.filePath))
            }
            is DownloadFileResult.Failed -> {
                ShareResult.error(result.errorMessage)
            }
        }
    }

}
