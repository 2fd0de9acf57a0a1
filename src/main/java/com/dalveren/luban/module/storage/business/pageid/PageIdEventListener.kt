package com.dalveren.luban.module.storage.business.pageid

import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.base.logger.LLog
import okhttp3.Call
import okhttp3.EventListener

/**
 * Notes, for each finished network call, the page that was in front when it ended, so the storage
 * report can tell which page a file came from.
 */
internal object PageIdEventListener : EventListener() {

    private const val TAG = "STORAGE_PageIdEventListener"

    override fun callEnd(call: Call) {
        try {
            val url = call.request().url.toString()
            val pageId = PageTrackerRegistry.getActiveTracker().getPageId()
            synchronized(FileMetaInfoManager.fileMetaMap) {
                val records = FileMetaInfoManager.fileMetaMap.getOrPut(url) { HashSet() }
                val record = FileMetaInfo(pageId, url, 1, System.currentTimeMillis(), SourceType.NETWORK)
                val old = records.find { it == record }
                if (old != null) {
                    old.count += 1
                    old.lastAccessTime = record.lastAccessTime
                } else {
                    records.add(record)
                }
            }
        } catch (t: Throwable) {
            LLog.verbose(TAG, "callEnd, err: ${t.message}")
        }
    }
}
