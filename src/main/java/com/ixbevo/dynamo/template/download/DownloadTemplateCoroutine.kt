/*
 * Runs the template zip download and the template data request side by side on the IO dispatcher,
 * and only when both succeed reads every .json entry of that zip into a map from name to text. The
 * zip outcome goes to UnzipResultHandler, which is built from the same page, version and flow
 * values.
 */
package com.ixbevo.dynamo.template.download

import android.os.SystemClock
import com.ixbevo.dynamo.coroutine.DynamoResult
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.DynamoTemplateProvider
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * @description: 协程：并发下载模板和数据，并完成解压和 Map 构建
 */
internal class DownloadTemplateCoroutine(
    private val pageId: String,
    private val templateVersion: String,
    private val flowId: String,
    private val requestType: Int,
    private val tempDirPath: String,
    private val md5: String,
    private val downloadUrl: String,
    private val timeOut: Int,
    private val maxTryCount: Int,
    private val versionCode: Int,
    private val sourceTag: String
) {

    /**
     * Both tasks start before either is awaited, so the wait lasts about as long as the slower
     * one. When either result is not Success, execute returns without opening the zip or calling
     * the handler.
     */
    suspend fun CoroutineScope.execute() {
        val startTime = SystemClock.elapsedRealtime()

        // 1. 并发启动文件下载和数据拉取
        val fileTask = async(Dispatchers.IO) {
            TemplateFileFetchCoroutine(
                flowId, downloadUrl, tempDirPath, pageId, md5, timeOut, maxTryCount, templateVersion
            ).execute()
        }

        val dataTask = async(Dispatchers.IO) {
            TemplateDataFetchCoroutine(flowId, pageId, templateVersion, versionCode, sourceTag).execute()
        }

        // 2. 等待两个任务都完成
        val fileResult = fileTask.await()
        val dataResult = dataTask.await()

        // 3. 两个都成功时，再执行解压缩和 Map 构建
        if (fileResult is DynamoResult.Success<*> && dataResult is DynamoResult.Success<*>) {
            DynamoTemplateProvider.instance.reportProgress(startTime, pageId, "fetchDataAndDownloadZip", templateVersion)
            
            // 3.1 解压缩
            val unpackStartTime = SystemClock.elapsedRealtime()
            // This matches the "${pageId}.zip" name that TemplateFileFetchCoroutine gives the
            // download inside tempDirPath. A page id of home therefore reads tempDirPath/home.zip.
            val filePath = "$tempDirPath${File.separator}${pageId}.zip"
            
            val callbackHandler = UnzipResultHandler(
                pageId, templateVersion, unpackStartTime, flowId, requestType, md5, tempDirPath
            )

            // LinkedHashMap keeps the order in which the zip lists its entries. When two entries
            // have the same name once the suffix is cut, only the later text is kept.
            val resultMap = LinkedHashMap<String, String>()
            try {
                ZipFile(filePath).use { zipFile ->
                    val cbuf = CharArray(1024)
                    val entries = zipFile.entries()
                    while (entries.hasMoreElements()) {
                        val zipEntry = entries.nextElement()
                        val entryName = zipEntry.name
                        // Entries are skipped when __MACOSX appears anywhere in the name, not only
                        // at its start.
                        if (entryName.contains("__MACOSX") || zipEntry.isDirectory) continue
                        
                        // The key keeps the entry's folder path and drops the last five chars, so
                        // config/main.json becomes config/main.
                        if (entryName.endsWith(".json")) {
                            DynamoLog.logger?.info("SPPDynamicSDK_DynamoDownloadHelper", "readZipContent fileName: $entryName")
                            zipFile.getInputStream(zipEntry).use { inputStream ->
                                BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { reader ->
                                    val stringBuilder = StringBuilder()
                                    var len: Int
                                    // The one cbuf is reused for every entry. Each read appends
                                    // only the len chars it filled, and -1 marks the end of the
                                    // stream.
                                    while (reader.read(cbuf).also { len = it } != -1) {
                                        stringBuilder.appendRange(cbuf, 0, len)
                                    }
                                    // 去掉 .json 后缀作为 Map 的 key
                                    resultMap[entryName.substring(0, entryName.length - 5)] = stringBuilder.toString()
                                }
                            }
                        }
                    }
                    // This call sits inside the try, so an exception thrown by onUnzipSuccess is
                    // also caught and leads to onUnzipFailed.
                    callbackHandler.onUnzipSuccess(resultMap)
                }
            } catch (e: Exception) {
                DynamoLog.logger?.error("SPPDynamicSDK_DynamoDownloadHelper", "unpackZip failed!", e)
                callbackHandler.onUnzipFailed()
            }
        }
    }
}
