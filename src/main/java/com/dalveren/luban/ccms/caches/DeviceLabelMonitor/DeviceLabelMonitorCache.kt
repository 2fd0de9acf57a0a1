/*
 * Persists a DeviceLabelMonitor config to CacheHelper as flat key-value entries and rebuilds it
 * from them. save and load share one key scheme, so each reverses the other. Each scalar field is
 * stored under the caller's prefix joined to a field key. The nested score-task condition is
 * handed to ScoreTaskConditionCache under a derived prefix. The white list is stored as a count
 * followed by one string per index.
 */
package com.dalveren.luban.ccms.caches.DeviceLabelMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.caches.DeviceLabelMonitor.ScoreTaskCondition.ScoreTaskConditionCache

object DeviceLabelMonitorCache {
    val sampleRate = "DeviceLabelMonitor_sampleRate"
    val updateInterval = "DeviceLabelMonitor_updateInterval"
    val condition = "DeviceLabelMonitor_condition"
    val scoreTaskOn = "DeviceLabelMonitor_scoreTaskOn"
    val sampleWhiteList = "DeviceLabelMonitor_sampleWhiteList"

    fun load(prefix: String = ""): CcmsApmConfig.DeviceLabelMonitor {
        val deviceLabelMonitor = CcmsApmConfig.DeviceLabelMonitor()
        // The new instance's own value is passed as the fallback, and a null result becomes 0 or
        // false.
        deviceLabelMonitor.sampleRate = CacheHelper.decodeInt("$prefix$sampleRate",deviceLabelMonitor.sampleRate) ?: 0
        deviceLabelMonitor.updateInterval = CacheHelper.decodeInt("$prefix$updateInterval",deviceLabelMonitor.updateInterval) ?: 0
        deviceLabelMonitor.scoreTaskOn = CacheHelper.decodeBoolean("$prefix$scoreTaskOn",deviceLabelMonitor.scoreTaskOn) ?: false
        // Nested and per-item keys put an underscore after the prefix, so with an empty prefix the
        // condition prefix is "_DeviceLabelMonitor_condition". save builds it the same way, and
        // the two must stay in step.
        val innerPrefix="${prefix}_"
        deviceLabelMonitor.condition = ScoreTaskConditionCache.load(
            "$innerPrefix$condition"
        )
        // The count is read before any item and bounds the loop, so a null or negative count
        // yields an empty list.
        val size = CacheHelper.decodeInt(
            "$prefix${this.sampleWhiteList}",0
        ) ?: 0
        val sampleWhiteList : MutableList<String> = mutableListOf()
        for(i in 0 until size){
            // The local list shadows the key constant inside the loop, hence this. A null item
            // becomes "", so the list length always equals the count.
            sampleWhiteList.add(CacheHelper.decodeString(
                "$innerPrefix${this.sampleWhiteList}_$i",""
            ) ?: "")
        }
        deviceLabelMonitor.sampleWhiteList = sampleWhiteList
        return deviceLabelMonitor
    }

    fun save(deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor,prefix: String = "") {
        CacheHelper.encode("$prefix$sampleRate",deviceLabelMonitor.sampleRate)
        CacheHelper.encode("$prefix$updateInterval",deviceLabelMonitor.updateInterval)
        CacheHelper.encode("$prefix$scoreTaskOn",deviceLabelMonitor.scoreTaskOn)
        val innerPrefix="${prefix}_"
        ScoreTaskConditionCache.save(
            deviceLabelMonitor.condition,"$innerPrefix$condition"
        )
        // A null list is written as count 0, so it loads back as an empty list rather than null.
        // Items left from an earlier, longer list stay stored but are never read.
        CacheHelper.encode("$prefix$sampleWhiteList",deviceLabelMonitor.sampleWhiteList?.size ?: 0)
        deviceLabelMonitor.sampleWhiteList?.forEachIndexed{index,white->
            CacheHelper.encode("$innerPrefix${sampleWhiteList}_$index",white)
        }
    }
}
