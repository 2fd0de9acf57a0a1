/*
 * Serves as the base for monitor events that carry a type, an event id and free-form extra text,
 * while subclasses supply the sampling config. getExtraInfoWithSample decides what extra text gets
 * reported. It drops the text by sampling rate, cuts it to a maximum length, and turns any
 * exception into an empty result.
 */
package com.dalveren.luban.common.model

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import java.util.Random

abstract class EventInfo(
    val monitorEventType: MonitorType,
    var extraInfo: String = "",
    var monitorEventId: String = ""
) {

    /**
     * The default-argument form the Java subclasses call (`super(type, null, null, 6, null)`):
     * mask bit 2 takes extraInfo's default, bit 4 monitorEventId's.
     */
    constructor(monitorEventType: MonitorType, extraInfo: String?, monitorEventId: String?, mask: Int, marker: Any?) : this(
        monitorEventType,
        if (mask and 2 != 0) "" else extraInfo ?: "",
        if (mask and 4 != 0) "" else monitorEventId ?: ""
    )

    companion object {
        private const val TAG = "EventInfo"
    }

    /**
     * When this is null, getExtraInfoWithSample always drops the extra text.
     */
    abstract val extraConfig: BaseSampleCcmsConfig?

    fun getExtraInfoWithSample(): String = try {
        if (extraInfo.isEmpty()) {
            ""
        } else {
            val config = extraConfig
            when {
                config == null -> ""
                // The rate is out of 10000. At 10000 or more the text is always kept, and at 0 or
                // below it is always dropped. With a rate of 2500 the text is kept only when the
                // draw falls in 0..2499, which is about 25% of calls.
                config.extraSampleRate.let { rate ->
                    rate < 10000 && (rate <= 0 || Random().nextInt(
                        10000
                    ) >= rate)
                } -> {
                    LLog.verbose(
                        TAG,
                        "drop extraInfo: $extraInfo for not hit sample rate ${config.extraSampleRate}"
                    )
                    ""
                }
                // With extraMaxSize 100 and 150 characters of text, the result is the first 100
                // characters followed by "_broken".
                extraInfo.length > config.extraMaxSize -> {
                    LLog.verbose(
                        TAG,
                        "extraInfo too big, cut it out with maxSize: ${config.extraMaxSize}"
                    )
                    extraInfo.substring(
                        0,
                        config.extraMaxSize
                    ) + "_broken"
                }
                else -> extraInfo
            }
        }
    } catch (t: Throwable) {
        // This also catches substring failures, for example when extraMaxSize is negative, so the
        // caller gets "" instead of an exception.
        LLog.print(TAG, "getExtraInfoWithSample, err: ${t.message}")
        ""
    }
}
