package com.ixtefen.reactpush.track

/**
 * Load tracking data for a single React Native bundle.
 */
class BundleTrack(val bundleName: String, val downloadType: Int) {
    /**
     * Sent as the first numeric value of every report.
     */
    val trackVersion: Int = 1

    var platformVersion = 0
    var rnVersion: String = ""
    var pageName: String = ""
    var step: BundleStage = BundleStage.START
    var executeTime: Long = 0 // time that this report cost
    var totalExecuteTime: Long = 0 // sum of all step execute times
    var resultCode: Int = 0
    var bundleCount: Long = 0
    /**
     * Set once a step is reported; further finishTrack calls are ignored until setStep clears it.
     */
    var finished: Boolean = false

    var resultMsg: String = ""
    var extraPayload: String = ""

    // time when start this step
    var stepStartTime: Long = 0

    override fun toString(): String {
        return "" +
                "trackVersion:$trackVersion," +
                "platformVersion:$platformVersion," +
                "rnVersion:$rnVersion," +
                "pageName:$pageName," +
                "bundleName:$bundleName," +
                "downloadType:$downloadType," +
                "step:$step," +
                "executeTime:$executeTime," +
                "totalExecuteTime:$totalExecuteTime," +
                "resultCode:$resultCode," +
                "resultMsg:$resultMsg," +
                "extraPayload:$extraPayload"
    }
}
