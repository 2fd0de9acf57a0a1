/*
 * Logs each template JSON save with its page id, key, md5 and content, then hands all four values
 * to the disk storage helper.
 */
package com.ixbevo.dynamo.template.storage

import com.ixbevo.dynamo.log.DynamoLog

object StorageSaver {
    private const val StoreTag = "DynamoStorageHelper"
    private val memoryStorage = TemplateMemoryStorage
    private val diskStorage = DynamoDiskStorageHelper


    /**
     * 根据 pageId 存储 模版json内容
     *
     * @param pageId
     * @param storeKey
     * @param md5
     * @param value
     */
    fun saveJsonString(pageId: String, storeKey: String, md5: String, value: String) {
        // The whole template value goes into the log line, so the log entry grows with the
        // template size.
        DynamoLog.info(StoreTag, "saveJsonString { pageId: $pageId, storeKey: $storeKey, md5: $md5, value: $value }")
        diskStorage.saveJsonString(pageId, storeKey, md5, value)
    }
}
