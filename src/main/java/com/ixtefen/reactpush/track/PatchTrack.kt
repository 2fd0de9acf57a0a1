/*
 * Collects the values of one patch-update report in mutable fields that the caller fills in as the
 * patch runs. toString() writes them as comma-separated name:value pairs in a fixed order, though
 * unzipTime, patchTime, fromCache and fullPatch are not part of that text. Nothing in the class
 * checks or derives any value; every field holds whatever was last assigned.
 */
package com.ixtefen.reactpush.track

/**
 * Tracking data for a React Native patch update.
 */
class PatchTrack() {
    /**
     * Fixed at 1 for every instance, because it is a val with no constructor parameter.
     */
    val trackVersion: Int = 1

    var platformVersion = 0

    var oldRnVersion: String = ""
    var oldSnapshotId: String = ""
    var newRnVersion: String = ""
    var newSnapshotId: String = ""

    var totalPatchCount: Long = 0
    var totalBundleCount: Long = 0
    var totalAssetsCount: Long = 0
    var resumeCount: Long = 0

    /**
     * A new track starts at UpdateStage.START until the caller moves it on.
     */
    var step: UpdateStage = UpdateStage.START

    var unzipTime: Long = 0
    var patchTime: Long = 0
    var executeTime: Long = 0 // time that this report cost
    var totalExecuteTime: Long = 0 // sum of all step execute times
    var resultCode: Int = 0

    var resultMsg: String = ""
    var extraPayload: String = ""
    var pluginList: String = ""
    var pluginName: String = ""
    var patchResult: Int = 0
    var releaseVersion: Int = 0
    var fromCache: Boolean = false
    /**
     * Both flags start false and are not included in toString().
     */
    var fullPatch: Boolean = false

    override fun toString(): String {
        return "" +
                "trackVersion:$trackVersion," +
                "platformVersion:$platformVersion," +
                "oldRnVersion:$oldRnVersion," +
                "oldSnapshotId:$oldSnapshotId," +
                "newRnVersion:$newRnVersion," +
                "newSnapshotId:$newSnapshotId," +
                "totalPatchCount:$totalPatchCount," +
                "totalBundleCount:$totalBundleCount," +
                "totalAssetsCount:$totalAssetsCount," +
                "resumeCount:$resumeCount," +
                "step:$step," +
                "executeTime:$executeTime," +
                "totalExecuteTime:$totalExecuteTime," +
                "resultCode:$resultCode," +
                "resultMsg:$resultMsg," +
                "extraPayload:$extraPayload," +
                "pluginList:$pluginList," +
                "pluginName:$pluginName," +
                "patchResult:$patchResult," +
                "releaseVersion:$releaseVersion"
    }
}
