package com.dalveren.sharing.model

/**
 * Result of fetching a file to share: its local path, or why it could not be had.
 */
sealed class DownloadFileResult {
    data class Success(val filePath: String) : DownloadFileResult()

    data class Failed(val errorMessage: String) : DownloadFileResult()
}
