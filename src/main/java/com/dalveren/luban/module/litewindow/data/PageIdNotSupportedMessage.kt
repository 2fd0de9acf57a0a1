package com.dalveren.luban.module.litewindow.data

/** monitorActivity, pageId:${pageId} is not in the configured pageIds, ignore */
internal class PageIdNotSupportedMessage(val pageId: String) : () -> String {
    override fun invoke(): String {
        return "monitorActivity, pageId:$pageId is not in the configured pageIds, ignore"
    }
}
