package unnamed

import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric

/**
 * A running number for naming worker threads, and the CyberEye metrics of a VNeID face check:
 * one when it starts, one when it ends with a code and its duration, one for an error code.
 */
object ThreadCounter {

    @JvmField
    var count: Int = 0

    private const val START = "n_vneid_face_auth_start_total"
    private const val RESULT = "n_vneid_face_auth_duration"
    private const val ERROR = "n_vneid_face_auth_error_total"

    @JvmStatic
    fun startEvent(startTime: Long): Metric {
        val labels = LabelMap()
        labels["start_time"] = startTime.toString()
        return Metric(START, labels)
    }

    @JvmStatic
    fun startMetric(startTime: Long): Metric = startEvent(startTime)

    @JvmStatic
    fun resultEvent(duration: Long, code: Int): Metric {
        val labels = LabelMap()
        labels["code"] = code.toString()
        return Metric(RESULT, labels, duration)
    }

    @JvmStatic
    fun finishMetric(duration: Long, code: Int): Metric = resultEvent(duration, code)

    @JvmStatic
    fun errorEvent(code: Int): Metric {
        val labels = LabelMap()
        labels["code"] = code.toString()
        return Metric(ERROR, labels)
    }

    @JvmStatic
    fun errorMetric(code: Int): Metric = errorEvent(code)
}
