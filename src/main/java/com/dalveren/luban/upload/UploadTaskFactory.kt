/*
 * Lazy initializer that builds the UploadManager from its UploadChecker's listener, dbName and
 * retryCount at first access.
 */
package com.dalveren.luban.upload

internal class UploadTaskFactory(private val owner: UploadChecker): () -> UploadManager {
    override fun invoke(): UploadManager {
        return  UploadManager(owner,  owner.fileUploadListener, owner.dbName, owner.retryCount)
    }
}
