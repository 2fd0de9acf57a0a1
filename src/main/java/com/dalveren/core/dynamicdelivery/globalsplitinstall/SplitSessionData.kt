/*
 * Holds a fixed snapshot of one split-install session and implements SplitSessionInfo by returning
 * each constructor value unchanged from its getter.
 */
package com.dalveren.core.dynamicdelivery.globalsplitinstall

import android.app.PendingIntent
import java.util.ArrayList

/**
 * Values are stored as given, with no range checks; bytesDownloaded is never compared with
 * totalBytesToDownload.
 */
class SplitSessionData(
    private val sessionId: Int,
    private val status: Int,
    private val errorCode: Int,
    private val bytesDownloaded: Long,
    private val totalBytesToDownload: Long,
    private val moduleNames: ArrayList<String>,
    private val resolutionIntent: PendingIntent?
) : SplitSessionInfo {

    override fun getSessionId(): Int {
        return sessionId
    }

    override fun getStatus(): Int {
        return status
    }

    override fun getErrorCode(): Int {
        return errorCode
    }

    override fun getBytesDownloaded(): Long {
        return bytesDownloaded
    }

    override fun getTotalBytesToDownload(): Long {
        return totalBytesToDownload
    }

    /**
     * Returns the stored ArrayList itself as a List, with no copy.
     */
    override fun getModuleNames(): List<String> {
        return moduleNames
    }

    override fun getResolutionIntent(): PendingIntent? {
        return resolutionIntent
    }
}
