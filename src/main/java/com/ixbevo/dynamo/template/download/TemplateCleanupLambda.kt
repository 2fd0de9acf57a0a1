/*
 * Two-argument callback that casts its code and message, then drops the flowId's record from
 * DownloadManager2. If either cast throws, the record is not removed.
 */
package com.ixbevo.dynamo.template.download

// 回调结束后移除flowId对应的下载记录
class TemplateCleanupLambda(val flowId: String) : (Any?, Any?) -> Unit {
    override fun invoke(code: Any?, message: Any?) {
        (code as Number).toInt()
        (message as String)
        DownloadManager2.removeDownloading(flowId)
    }
}
