/*
 * Pairs a status and message with output defaulting to empty.
 */
package com.dalveren.library.dsmodeldownloader

data class Response(
    val statusCode: DownloadStatus,
    val statusMessage: String,
    val output: ResponseOutput = ResponseOutput()
)
