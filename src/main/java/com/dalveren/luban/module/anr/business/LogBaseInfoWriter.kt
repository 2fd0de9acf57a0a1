/*
 * Acts like BaseInfoWriter but logs a verbose line first; onInfoUpdated passes it to
 * writeTruncating when writing immediately.
 */
package com.dalveren.luban.module.anr.business

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.gson.GsonHelper
import java.io.BufferedWriter

class LogBaseInfoWriter(private val listener: AnrBaseInfoListener) : (BufferedWriter) -> Unit {
    override fun invoke(writer: BufferedWriter) {
        LLog.verbose("ANR_Common", "output to file")
        writer.write(GsonHelper.toJson(listener.baseInfo))
    }
}
