package com.dalveren.luban.module.focuswindow.server

/**
 * The string is concatenated only when the logger invokes it.
 */
internal class ServerStatusLog(val serverStatus: Int, val pageIndex: Int) : () -> Any {
    override fun invoke() = "server status:" + serverStatus + " index:" + pageIndex
}
