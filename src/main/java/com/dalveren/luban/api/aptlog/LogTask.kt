/*
 * Models a log task that Gson maps from snake_case JSON keys, alongside extras, origin, reported
 * and state, which carry no serialized name. Equality, hashing and toString cover only the eight
 * annotated fields, so two tasks that differ only in extras, origin, reported or state compare
 * equal. The companion factory builds a local task whose trace id is the hex MD5 digest of a
 * random UUID.
 */
package com.dalveren.luban.api.aptlog

import com.google.gson.annotations.SerializedName
import java.security.MessageDigest
import java.util.UUID

class LogTask(
    @SerializedName("task_id")
    val taskId: Long?,
    @SerializedName("trace_id")
    val traceId: String?
){

    /**
     * This and the other annotated vals below start as empty strings, and no constructor parameter
     * or setter changes them, so a value only gets in through deserialization.
     */
    @SerializedName("task_token")
    val taskToken: String? = ""

    @SerializedName("user_id")
    private val userId: String? = ""

    @SerializedName("device_id")
    private val deviceId: String? = ""

    @SerializedName("source")
    var serverSource: String? = ""

    @SerializedName("body")
    val taskMsg: String? = ""


    @SerializedName("event_uuid")
    private val eventUuid: String? = ""

    @JvmField
    var extras: MutableMap<String,String>? = null

    @JvmField
    var origin: AptLogSource = AptLogSource.UNKNOWN

    @JvmField
    var reported: Boolean = false

    /** The Java form of setting origin (AptLogHelper.parseEvent). */
    fun setOrigin(value: AptLogSource) {
        origin = value
    }

    var state = LogTaskState.UNKNOWN

    fun initExtras(){
        // Creates the map only when it is still null and an event uuid is present. A second call,
        // or a map a caller has already set, is left untouched, and in that case the map does not
        // get an event_uuid entry.
        if(!eventUuid.isNullOrEmpty() && extras == null){
            extras = mutableMapOf()
            extras!!["event_uuid"] = eventUuid
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogTask) return false
        return taskId == other.taskId &&
            taskToken == other.taskToken &&
            userId == other.userId &&
            deviceId == other.deviceId &&
            serverSource == other.serverSource &&
            taskMsg == other.taskMsg &&
            traceId == other.traceId &&
            eventUuid == other.eventUuid
    }

    override fun hashCode(): Int {
        // Combines the same eight fields as equals, in the same order, and treats null as 0, so
        // equal tasks always hash equal.
        var result = taskId?.hashCode() ?: 0
        result = result * 31 + (taskToken?.hashCode() ?: 0)
        result = result * 31 + (userId?.hashCode() ?: 0)
        result = result * 31 + (deviceId?.hashCode() ?: 0)
        result = result * 31 + (serverSource?.hashCode() ?: 0)
        result = result * 31 + (taskMsg?.hashCode() ?: 0)
        result = result * 31 + (traceId?.hashCode() ?: 0)
        result = result * 31 + (eventUuid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "LogTask(taskId=$taskId, taskToken=$taskToken, userId=$userId, deviceId=$deviceId, " +
            "serverSource=$serverSource, taskMsg=$taskMsg, traceId=$traceId, eventUuid=$eventUuid)"

    companion object LogTaskFactory {
        /** The factory itself, under the name Java callers read (LogTask.Factory.create()). */
        @JvmField
        val Factory: LogTaskFactory = this

        fun create(): LogTask {
            // This UUID text is only the hash input; the task's trace id is the digest built from
            // it below.
            val traceId = UUID.randomUUID().toString()
            // trace id is the hex MD5 digest of a random UUID
            val byteArray = MessageDigest.getInstance("MD5").digest(traceId.toByteArray(Charsets.UTF_8))
            val result = StringBuilder()
            for (b in byteArray) {
                // %02x writes each byte as two lowercase hex digits, reading a negative byte as
                // unsigned (-1 gives ff, 10 gives 0a), so the 16 digest bytes give 32 characters.
                result.append(String.format("%02x", b))
            }
            // The task id is 0 rather than null, and every other annotated field keeps its
            // empty-string default.
            return LogTask(0, result.toString())
        }
    }
}
