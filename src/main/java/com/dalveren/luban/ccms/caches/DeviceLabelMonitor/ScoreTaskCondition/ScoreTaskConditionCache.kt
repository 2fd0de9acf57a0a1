/*
 * Writes the six fields of a score-task condition to CacheHelper under a given prefix and reads
 * them back into a new instance. The prefix alone ties these entries to their owner.
 * DeviceLabelMonitorCache passes its own derived prefix, so with an empty outer prefix the start
 * hour is kept under "_DeviceLabelMonitor_conditionScoreTaskCondition_startHour".
 */
package com.dalveren.luban.ccms.caches.DeviceLabelMonitor.ScoreTaskCondition

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object ScoreTaskConditionCache {
    val startHour = "ScoreTaskCondition_startHour"
    val endHour = "ScoreTaskCondition_endHour"
    val checkTime = "ScoreTaskCondition_checkTime"
    val checkBattery = "ScoreTaskCondition_checkBattery"
    val checkScreenOn = "ScoreTaskCondition_checkScreenOn"
    val checkTemperature = "ScoreTaskCondition_checkTemperature"

    fun load(prefix: String = ""): CcmsApmConfig.DeviceLabelMonitor.ScoreTaskCondition {
        val scoreTaskCondition = CcmsApmConfig.DeviceLabelMonitor.ScoreTaskCondition()
        // Each read passes a new instance's default as the fallback and maps a null result to 0 or
        // false, so a null result and a stored 0 or false come back the same.
        scoreTaskCondition.startHour = CacheHelper.decodeInt("$prefix$startHour",scoreTaskCondition.startHour) ?: 0
        scoreTaskCondition.endHour = CacheHelper.decodeInt("$prefix$endHour",scoreTaskCondition.endHour) ?: 0
        scoreTaskCondition.checkTime = CacheHelper.decodeBoolean("$prefix$checkTime",scoreTaskCondition.checkTime) ?: false
        scoreTaskCondition.checkBattery = CacheHelper.decodeBoolean("$prefix$checkBattery",scoreTaskCondition.checkBattery) ?: false
        scoreTaskCondition.checkScreenOn = CacheHelper.decodeBoolean("$prefix$checkScreenOn",scoreTaskCondition.checkScreenOn) ?: false
        scoreTaskCondition.checkTemperature = CacheHelper.decodeBoolean("$prefix$checkTemperature",scoreTaskCondition.checkTemperature) ?: false
        return scoreTaskCondition
    }

    /**
     * The keys written here must match those read in load. Renaming a key constant leaves entries
     * already saved under the old name unread.
     */
    fun save(scoreTaskCondition: CcmsApmConfig.DeviceLabelMonitor.ScoreTaskCondition, prefix: String = "") {
        CacheHelper.encode("$prefix$startHour",scoreTaskCondition.startHour)
        CacheHelper.encode("$prefix$endHour",scoreTaskCondition.endHour)
        CacheHelper.encode("$prefix$checkTime",scoreTaskCondition.checkTime)
        CacheHelper.encode("$prefix$checkBattery",scoreTaskCondition.checkBattery)
        CacheHelper.encode("$prefix$checkScreenOn",scoreTaskCondition.checkScreenOn)
        CacheHelper.encode("$prefix$checkTemperature",scoreTaskCondition.checkTemperature)
    }
}
