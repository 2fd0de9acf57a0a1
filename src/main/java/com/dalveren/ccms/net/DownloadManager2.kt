package com.dalveren.ccms.net

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.biometric.g0
import com.dalveren.ccms.CcmsConfig
import com.dalveren.ccms.fileDownloader.FileDownloader
import com.dalveren.ccms.fileDownloader.core.DownloadRequest
import com.dalveren.ccms.fileDownloader.retry.RetryConfig
import com.dalveren.ccms.net.model.NodeInfo
import com.dalveren.ccms.storage.KvStorageFactory
import com.dalveren.ccms.storage.MmkvStorage
import com.dalveren.ccms.util.CcmsLog
import java.io.File
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * All listener results are posted through mainHandler, and file downloads share config.executor.
 */
class DownloadManager2 {
    val context: Context
    val config: CcmsConfig
    val kvStorage: MmkvStorage
    val taskQueue = LinkedBlockingQueue<DownloadTaskInfo>()
    private val runningTasks: MutableSet<DownloadTaskInfo> = Collections.synchronizedSet(HashSet<DownloadTaskInfo>())
    val fileDownloader: FileDownloader
    val mainHandler = Handler(Looper.getMainLooper())

    fun interface TaskResultCallback {
        fun onTaskResult(code: Int, info: DownloadTaskInfo)
    }

    class DownloadTaskInfo(
        val moduleKey: String,
        val nodeKey: String,
        val url: String,
        val md5: String,
        val oldUrl: String,
        val oldMd5: String,
        val nodeValue: String
    )

    constructor(context: Context, config: CcmsConfig, storageFactory: KvStorageFactory) {
        this.context = context
        this.config = config
        this.fileDownloader = FileDownloader(config.executor)
        /**
         * Task state is stored in the key-value file "ccms_v2_download_queue".
         */
        this.kvStorage = storageFactory.createStorage("ccms_v2_download_queue")
    }

    /**
     * Queues the file of a type 5 node. The node value holds the file's url and md5 as JSON
     * ({"url": ..., "md5": ...}; a plain value is taken as the url); oldNode's value names the file
     * it replaces. The task is also kept in kvStorage under joinKey(module, node), so a download
     * cut short by the process ending is picked up again by the next download call.
     */
    fun enqueue(moduleKey: String, newNode: NodeInfo, oldNode: NodeInfo) {
        val (url, md5) = fileOf(newNode.value)
        if (url.isEmpty()) {
            CcmsLog.info("V2", "file node ${newNode.key} of $moduleKey has no url")
            return
        }
        val (oldUrl, oldMd5) = fileOf(oldNode.value)
        val task = DownloadTaskInfo(moduleKey, newNode.key, url, md5, oldUrl, oldMd5, newNode.value)
        val key = joinKey(moduleKey, newNode.key)
        // A newer value of the same node replaces the task still waiting for the older one.
        taskQueue.removeAll { joinKey(it.moduleKey, it.nodeKey) == key }
        kvStorage.writeString(key, JSONObject().apply {
            put("moduleKey", moduleKey)
            put("nodeKey", newNode.key)
            put("url", url)
            put("md5", md5)
            put("oldUrl", oldUrl)
            put("oldMd5", oldMd5)
            put("nodeValue", newNode.value)
        }.toString())
        taskQueue.offer(task)
    }

    /**
     * Starts the download of every queued file node, and of those kept in kvStorage from an earlier
     * run. A file goes to "<cache dir>/<md5 of its url>", written first to "<that>.tmp"; once its
     * md5 matches, the file of the node's previous url is deleted. listener gets each task's
     * result code on the main thread (0 success, 1 download failed, 2 rename failed, 3 md5
     * mismatch, 4 progress); a finished task leaves the queue and kvStorage.
     */
    fun download(listener: TaskResultCallback) {
        kvStorage.allKeys()?.forEach { key ->
            if (taskQueue.none { joinKey(it.moduleKey, it.nodeKey) == key }) {
                try {
                    val json = JSONObject(kvStorage.getText(key) ?: return@forEach)
                    taskQueue.offer(
                        DownloadTaskInfo(
                            json.optString("moduleKey"),
                            json.optString("nodeKey"),
                            json.optString("url"),
                            json.optString("md5"),
                            json.optString("oldUrl"),
                            json.optString("oldMd5"),
                            json.optString("nodeValue")
                        )
                    )
                } catch (e: Exception) {
                    CcmsLog.error("V2", e)
                    kvStorage.remove(key)
                }
            }
        }
        val dir = config.getCacheDir(context)
        File(dir).mkdirs()
        for (task in taskQueue.toList()) {
            val filePath = dir + File.separator + g0.k(task.url)
            val downloadPath = "$filePath.tmp"
            val oldPath = if (task.oldUrl.isEmpty() || task.oldUrl == task.url) "" else dir + File.separator + g0.k(task.oldUrl)
            val job = Ref.ObjectRef<DownloadTaskInfo>()
            job.element = task
            val request = try {
                DownloadRequest(Uri.parse(task.url))
            } catch (e: IllegalArgumentException) {
                CcmsLog.error("V2", e)
                listener.onTaskResult(1, task)
                continue
            }
            if (!runningTasks.add(task)) continue
            val taskListener = TaskResultCallback { code, info ->
                if (code != 4) runningTasks.remove(task)
                listener.onTaskResult(code, info)
            }
            request.destinationPath = downloadPath
            request.allowResume = false
            request.retryPolicy = RetryConfig()
            request.callback = FileDownloadCallback(
                taskListener, this, this, filePath, downloadPath, task.md5, oldPath, task.url,
                joinKey(task.moduleKey, task.nodeKey), job
            )
            fileDownloader.enqueue(request)
        }
    }

    private fun fileOf(value: String): Pair<String, String> {
        return try {
            val json = JSONObject(value)
            Pair(json.optString("url"), json.optString("md5"))
        } catch (e: Exception) {
            Pair(value, "")
        }
    }

    companion object {
        /**
         * The name part of a file node's download file: the module and node keys joined as
         * joinKey does (the flush task g1 adds "_" and the url's md5 after it).
         */
        @JvmStatic
        fun buildFileName(moduleKey: String, nodeKey: String): String {
            return joinKey(moduleKey, nodeKey)
        }

        /**
         * Example: joinKey("a", "b") gives "a_b". ("a_b", "c") and ("a", "b_c") both give "a_b_c".
         */
        fun joinKey(module: String, node: String): String {
            return module + '_' + node
        }

        /**
         * Sends {"key": name, "code": code, "url": url}. Nothing is sent when no logger is set.
         * Any exception is logged and swallowed, so reporting never throws into the caller.
         */
        fun reportResult(manager: DownloadManager2, name: String, code: Int, url: String) {
            try {
                val js = JSONObject()
                js.put("key", name)
                js.put("code", code)
                js.put("url", url)
                manager.config.builder.logger?.logPoint(js)
            } catch (e: Exception) {
                CcmsLog.exception("internal", e)
            }
        }
    }
}
