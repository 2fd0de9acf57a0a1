/*
 * Holds shared download state and sends template-list requests. requestTemplateList reads each
 * page's stored md5, bundles the pages into one TemplateDownloadRequest and passes it to the
 * provider with a TemplateListCallback. That callback later marks and clears URLs through
 * setDownloading and removeDownloading, and downloadExecutor runs queued work on a single thread.
 */
package com.ixbevo.dynamo.template.download

import android.os.SystemClock
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.DynamoTemplateProvider
import com.ixbevo.dynamo.template.download.bean.SimplePageModule
import com.ixbevo.dynamo.template.download.bean.TemplateDownloadRequest
import com.ixbevo.dynamo.template.storage.DynamoDiskStorageHelper
import com.ixbevo.dynamo.template.storage.StorageSaver
import com.ixbevo.dynamo.thread.NamedThreadFactory2
import unnamed.ThreadCounter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object DownloadManager2 {
    val downloadTimes = ConcurrentHashMap<String, Long>()
    /**
     * Duplicates are allowed here: add always appends, remove drops one matching entry, and
     * contains scans the whole queue.
     */
    val downloadingUrls: ConcurrentLinkedQueue<String> = ConcurrentLinkedQueue<String>()
    val templateStorage: StorageSaver = StorageSaver
    /**
     * One core and one max thread over an unbounded deque means submitted tasks run one at a time,
     * in the order they were submitted, and the queue never rejects a task for lack of room.
     */
    val downloadExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
        1, 1, 60L, TimeUnit.SECONDS, LinkedBlockingDeque(),
        NamedThreadFactory2("dynamo_single_" + ThreadCounter.count++)
    ).apply {
        // Lets the only thread end after 60 seconds idle; the next submit starts a new one.
        allowCoreThreadTimeOut(true)
    }
    val requestStartTimes = ConcurrentHashMap<String, Long>()

    fun removeDownloading(url: String?) {
        downloadingUrls.remove(url)
        DynamoLog.info("DynamoDownloadHelper", "removeDownloading=$url")
    }
    fun requestTemplateList(requestType:Int,sourceTag:String?,pageList: List<*>) {
        val list = ArrayList<SimplePageModule>()
        val pageIdBuilder = StringBuilder()
        //循环遍历pageId
        var i = 0
        for (page in pageList) {
            // Every element must be a String; any other type makes this cast throw and aborts the
            // whole request.
            val pageId = page as String
            var result = DynamoDiskStorageHelper
                .getDataStore(pageId)
                .getString(DynamoDiskStorageHelper.composeKey("", "template_md5_key"))
            // A page with no stored md5 is sent with an empty md5.
            if (result == null) {
                result = ""
            }
            DynamoLog.info(
                "DynamoDiskStorageHelper",
                "getJsonString result. md5=" + result + ",pageId=" + pageId + ",templateId=" + "template_md5_key"
            )
            DynamoLog.info(
                "DynamoDownloadHelper",
                "requestTemplateList pageId=" + pageId + ", " +
                        "preMd5=" + result
            )
            list.add(SimplePageModule(result, pageId))
            pageIdBuilder.append(pageId)
            // Joins ids with "+" but not after the last one: for ["home","feed"] the builder holds
            // "home+feed", which the callback uses as the page key for its events.
            if (i < pageList.size - 1) {
                pageIdBuilder.append("+")
            };
            i++
        }
        // flowId ties together the log lines, the start time entry and the callback of this one
        // request.
        val flowId = UUID.randomUUID().toString()
        val startTime = SystemClock.elapsedRealtime()
        // local cache of startTime keyed by flowId
        requestStartTimes[flowId] = startTime
        val hashUid = DynamoTemplateProvider.instance.getHostVersion()
        val appId = DynamoTemplateProvider.instance.getTemplateDownloadConfig().appId
        val templateCallback = TemplateListCallback(pageIdBuilder, startTime, flowId,requestType,sourceTag)
        DynamoLog.info(
            "DynamoDownloadHelper",
            "flowId=$flowId requestTemplateList send request,hashUid=$hashUid,appId=$appId,pageIdList=$list"
        )
        val templateDownloadRequest = TemplateDownloadRequest(hashUid, appId, list)
        DynamoTemplateProvider.instance.requestTemplateInfo(flowId, templateDownloadRequest,
            templateCallback
        )
    }

    fun setDownloading(url: String) {
        downloadingUrls.add(url)
        DynamoLog.info("DynamoDownloadHelper", "setDownLoading=$url")
    }

}
