/*
 * Pairs a page id with its ordered list of load-time debug items.
 */
package com.dalveren.luban.api.fullload

data class LoadTimeDebugOutput(
    val data: List<LoadTimeDebugItem>,
    val pageId: String
)
