/*
 * Groups what a file download needs; the HTTP client may be omitted, including from Java, and then
 * defaults to a new OkHttpClient.
 */
package com.dalveren.sharing

import androidx.annotation.Keep
import com.dalveren.core.filestorage.FileStorage
import okhttp3.OkHttpClient

@Keep
data class FileDownloadConfig @JvmOverloads constructor(
    val fileStorage: FileStorage,
    val fileDownloadRootFolderName: String,
    val fileProviderAuthority: String,
    val okHttpClient: OkHttpClient = OkHttpClient()
)
