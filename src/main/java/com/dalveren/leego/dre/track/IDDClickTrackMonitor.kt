package com.dalveren.leego.dre.track

/**
 * The host's receiver of item-card click tracking failures (DDClickTrackMonitorUtil): an error
 * code (DDClickTrackMonitorUtil's *_ERROR constants) with its message.
 */
interface IDDClickTrackMonitor {
    fun report(errCode: Int, errorMsg: String)
}
