/*
 * Suspend lambda that writes the listener's current baseInfo as JSON to the ANR base-info file,
 * skipping the write when that file is null.
 */
package com.dalveren.luban.module.anr.business

import com.dalveren.luban.base.filecache.extension.writeTruncating
import com.dalveren.luban.common.utils.gson.GsonHelper
import kotlinx.coroutines.CoroutineScope

class BaseInfoInitCoroutine(private val listener: AnrBaseInfoListener) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AnrCommon.baseInfoFile?.writeTruncating {
            it.write(GsonHelper.toJson(listener.baseInfo))
        }
    }
}
