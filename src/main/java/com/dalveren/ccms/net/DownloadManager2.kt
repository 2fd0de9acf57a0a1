package com.dalveren.ccms.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dalveren.ccms.CcmsConfig
import com.dalveren.ccms.fileDownloader.FileDownloader
import com.dalveren.ccms.storage.KvStorageFactory
import com.dalveren.ccms.storage.MmkvStorage
import com.dalveren.ccms.util.CcmsLog
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONObject

/**
 * All listener results are posted through mainHandler, and file downloads share config.executor.
 */
class DownloadManager2 {
    val context: Context
    val config: CcmsConfig
    val kvStorage: MmkvStorage
    val taskQueue = LinkedBlockingQueue<DownloadTaskInfo>()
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

    companion object {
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
