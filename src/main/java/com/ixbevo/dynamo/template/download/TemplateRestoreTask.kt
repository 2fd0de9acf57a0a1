/*
 * Runnable that saves a downloaded template set for one page. It parses the "manifest" entry. If
 * that works, it stores every entry under the md5, records the update time and current md5,
 * removes keys that belong to other md5s, and updates the manifest. If the manifest is null, it
 * reports an error instead. In both cases it then calls saveTemplate and reports "updateCache"
 * progress, plus "downloadFlowSuccess" when a positive start time is recorded for the flow.
 */
package com.ixbevo.dynamo.template.download

import android.os.SystemClock
import com.google.gson.Gson
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.DynamoTemplateProvider
import com.ixbevo.dynamo.template.download.bean.DynamoManifestModel
import com.ixbevo.dynamo.template.storage.DynamoDiskStorageHelper
import com.ixbevo.dynamo.template.storage.StorageSaver
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TemplateRestoreTask(
    private val result: LinkedHashMap<String, String>,
    private val pageId: String,
    private val templateVersion: String,
    private val md5: String,
    private val flowId: String,
    private val downloadType: Int
) : Runnable {
    override fun run() {
        // Uses the monotonic elapsedRealtime clock, so the "updateCache" span is unaffected by
        // wall-clock changes.
        val startTime = SystemClock.elapsedRealtime()
        val manifest: DynamoManifestModel? = try {
            // A missing "manifest" entry passes null, for which Gson returns null. Malformed JSON
            // throws and is caught below, also giving null.
            Gson().fromJson(result["manifest"], DynamoManifestModel::class.java)
        } catch (err: Exception) {
            DynamoLog.logger?.e("SPPDynamicSDK_DynamoDownloadHelper", "restoreTemplate parse mainifestModel err:", err)
            null
        }
        if (manifest == null) {
            (DynamoLog::warn)("DynamoDownloadHelper", "flowId=$flowId downLoadTemplate failed: manifest is null!")
            DynamoTemplateProvider.instance.reportError(flowId)
        } else {
            //下载成功后，将json文件入库
            for (data in result) {
                // Every entry is saved under this md5, including the "manifest" entry itself.
                DownloadManager2.templateStorage.saveJsonString(
                    pageId,
                    data.key,
                    md5,
                    data.value
                )
            }
            // If formatting fails, an empty update time is saved instead.
            val updateTime: String = try {
                val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                formatter.format(Date(System.currentTimeMillis()))
            } catch (e: Exception) {
                ""
            }
            StorageSaver.saveJsonString(pageId, "update_time_key", md5, updateTime)
            // The md5 is stored under the empty-prefix key that preload and the cleanup below
            // read.
            StorageSaver.saveJsonString(pageId, "template_md5_key", "", md5)
            (DynamoLog::info)("DynamoDiskStorageHelper", "removeUnusedKey pageId=$pageId")
            // 删除不属于当前md5的旧数据
            val dataStore = DynamoDiskStorageHelper.getDataStore(pageId)
            val md5Key = DynamoDiskStorageHelper.composeKey("", "template_md5_key")
            // The current md5 is read back from the disk store, not taken from the md5 parameter.
            val curMd5 = dataStore.getString(md5Key) ?: ""
            val allKey = dataStore.keys
            allKey?.forEach { mKey ->
                if (!md5Key.equals(mKey, ignoreCase = true) && !mKey.contains(curMd5)) {
                    dataStore.remove(mKey)
                    (DynamoLog::info)("DynamoDiskStorageHelper", "removeValueForKey pageId=$pageId,key=$mKey")
                }
            }
            (DynamoLog::info)("DynamoDownloadHelper",
                "downLoadTemplate success! { md5: $md5, templateVersion: $templateVersion }"
            )

            // The manifest is updated only after the new data is stored and the old keys are
            // removed.
            DynamoDiskStorageHelper.updateManifest(pageId, manifest)
        }

        // Runs even when the manifest failed to parse and reportError has already been called.
        DynamoTemplateProvider.instance.saveTemplate(downloadType, flowId, pageId)
        DynamoTemplateProvider.instance.reportProgress(startTime, pageId, "updateCache", templateVersion)
        // A missing or non-positive request start time skips the flow-success report. The lambda's
        // startTime shadows the local one.
        DownloadManager2.requestStartTimes[flowId]?.takeIf {
            it > 0
        }?.let { startTime ->
            DynamoTemplateProvider.instance.reportProgress(
                startTime,
                pageId,
                "downloadFlowSuccess",
                templateVersion
            )
        }
    }
}
