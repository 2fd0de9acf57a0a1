/*
 * Encodes the tracker's activity as a Base64 screenshot, stores it on fullLoadInfo and logs the
 * page.
 */
package com.dalveren.luban.module.fullload.business.monitor

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lcp.LcpScreenShot

suspend fun FullLoadTracker.createScreenShot(){
    fullLoadInfo.screenShotImageString = LcpScreenShot().createScreenShotBase64(activity)
    LLog.info("FullLoadMonitor", "Attached ScreenShot, Page[${getPageId()}]")
}
