/*
 * Callback that writes the listener's baseInfo as JSON into the given BufferedWriter, without
 * flushing or closing it.
 */
package com.dalveren.luban.module.anr.business

import com.dalveren.luban.common.utils.gson.GsonHelper
import java.io.BufferedWriter

class BaseInfoWriter(private val listener: AnrBaseInfoListener) : (BufferedWriter) -> Unit {
    override fun invoke(writer: BufferedWriter) {
        writer.write(GsonHelper.toJson(listener.baseInfo))
    }

}
