/*
 * Downloads a URL into a file named fileName under filePath, writing first to
 * temp/<fileName>.download and resuming from that partial file with an HTTP Range header. Each
 * attempt calls FileHashUtil.client, which is rebuilt beforehand if its connect timeout differs.
 * Outcomes go to the callback through onResult codes: 0 success, 1 directory, HTTP, IO or retry
 * failure, 2 rename failure, 3 MD5 mismatch.
 */
package com.dalveren.app.util.file

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.dalveren.sz.picuploadsdk.Logger2
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit
import okhttp3.Request

suspend fun downloadFile(
    timeoutMillis: Int,
    filePath: String,
    callback: FileHashUtil.FileProgressListener?,
    url: String,
    fileName: String,
    maxRetries: Int,
    md5: String?
) {
    // The client is a shared property, so rebuilding it here also changes the timeout for later
    // users of FileHashUtil.client.
    if (FileHashUtil.client.connectTimeoutMillis != timeoutMillis) {
        FileHashUtil.client = FileHashUtil.client.newBuilder()
            .connectTimeout(timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
            .build()
    }

    val baseDir = File(filePath)
    if (!baseDir.exists() && !baseDir.mkdirs()) {
        callback?.onResult(1, "创建下载目录失败")
        Logger2.error(
            "FileDownloader",
            "url:$url filePath=$filePath fileName=$fileName 创建下载目录失败 "
        )
        return
    }

    val tempDir = File(baseDir, "temp")
    if (!tempDir.exists() && !tempDir.mkdirs()) {
        callback?.onResult(1, "创建临时目录失败")
        Logger2.error(
            "FileDownloader",
            "url:$url filePath=$filePath fileName=$fileName 创建临时目录失败 "
        )
        return
    }

    val tempFile = File(tempDir, "${fileName}.download")
    val targetFile = File(baseDir, fileName)

    // A maxRetries of zero or less skips the loop and reports only the final failure. Non-success
    // HTTP codes and IOExceptions move on to the next attempt, but an MD5 mismatch or a failed
    // rename ends the call.
    for (attempt in 1..maxRetries) {
        try {
            // 支持断点续传
            var start = if (tempFile.exists()) tempFile.length() else 0L

            // The partial file's length is the resume offset, so a retry after an IOException
            // continues from the bytes already written.
            val request = Request.Builder()
                .url(url)
                .apply {
                    if (start > 0) header("Range", "bytes=$start-")
                }
                .build()

            val response = FirebasePerfOkHttpClient.execute(FileHashUtil.client.newCall(request))
            if (!response.isSuccessful) {
                callback?.onResult(1, "HTTP错误: ${response.code}")
                Logger2.error(
                    "FileDownloader",
                    "url:$url filePath=$filePath fileName=$fileName HTTP错误: ${response.code}"
                )
                response.close()
                continue
            }
            // If the server ignores Range and replies 200, the whole body arrives, so start drops
            // to 0 and setLength(0) clears the old partial data before writing.
            if (response.code != 206) start = 0L

            // With a 206 reply this is only the remaining length. For example, start 500 and 1500
            // remaining give currentTotal 2000, and after 300 bytes are read, totalRead 800 gives
            // 40 percent.
            val totalLength = response.body?.contentLength() ?: -1L
            RandomAccessFile(tempFile, "rw").use { outputFile ->
                if (start > 0) outputFile.seek(start) else outputFile.setLength(0) // 断点续传定位
                response.body?.byteStream()?.use { input ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var totalRead = start
                    var bytesRead: Int

                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        outputFile.write(buffer, 0, bytesRead)
                        totalRead += bytesRead

                        // 进度回调（包含断点续传偏移量）
                        val currentTotal = if (totalLength > 0) start + totalLength else -1L
                        callback?.onProgress(
                            currentTotal,
                            totalRead,
                            (totalRead * 100F / currentTotal).toInt()
                        )
                    }
                }
            }

            // 文件完整性校验
            if (!md5.isNullOrEmpty()) {
                // The hash covers the whole temp file, including any bytes from earlier resumed
                // attempts.
                val downloadedMd5 = FileHashUtil.computeMd5(tempFile)
                if (!md5.equals(downloadedMd5, ignoreCase = true)) {
                    callback?.onResult(
                        3,
                        "MD5校验失败，期望:$md5，实际:$downloadedMd5"
                    )
                    Logger2.error(
                        "FileDownloader",
                        "url:$url filePath=$filePath fileName=$fileName MD5校验失败，期望:$md5，实际:$downloadedMd5"
                    )
                    // Deleting the mismatched file means a later call starts from byte 0 instead
                    // of resuming corrupt data.
                    tempFile.delete()
                    return
                }
            }

            // 重命名成功才算完成
            if (tempFile.renameTo(targetFile)) {
                callback?.onResult(0, "下载成功")
                Logger2.info(
                    "FileDownloader",
                    "url:$url filePath=$filePath fileName=$fileName 下载成功"
                )
                return
            } else {
                // The temp file stays in place, so a later call resumes from its full length.
                callback?.onResult(2, "文件重命名失败")
                Logger2.error(
                    "FileDownloader",
                    "url:$url filePath=$filePath fileName=$fileName 文件重命名失败"
                )
                return
            }

        } catch (e: IOException) {
            // onResult(1) can fire once per failed attempt before the final retry-limit report.
            callback?.onResult(1, "下载异常: ${e.message}")
            Logger2.error(
                "FileDownloader",
                "url:$url filePath=$filePath fileName=$fileName 下载异常: ${e.message}"
            )
        }
    }

    // 超过最大重试次数
    callback?.onResult(
        1,
        "超过最大重试次数($maxRetries)"
    )
    Logger2.error(
        "FileDownloader",
        "url:$url filePath=$filePath fileName=$fileName 超过最大重试次数($maxRetries)"
    )
}
