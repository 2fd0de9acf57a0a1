package com.dalveren.leego.render.common

import com.alibaba.fastjson.JSONObject

/**
 * Page-wide named events between the page, its views and JS: listeners added under an event name
 * are called with (pageId, data) for each triggerEvent of that name.
 */
interface VVNotifyCenter {

    /**
     * A listener that takes the event's data as a JSON object (null when the data is none).
     */
    interface IVVNotifyCallback {
        fun onNotify(notifyId: Long, param: JSONObject?)
    }

    /**
     * The data of "translateResult": error is 0 on success; currentState is the page's translate
     * state after the request.
     */
    data class TranslateResultNotifyData(val error: Int, val currentState: String?)

    /**
     * One real-time update of a recording, for the wave views of the recording's audioId: raw PCM
     * bytes (null when the update has none), an already normalized level (NaN when none), and
     * whether the recording has stopped.
     */
    data class AudioRecordRealTimeData(
        val audioId: String?,
        val data: ByteArray?,
        val normalizedValue: Float = Float.NaN,
        val isStopRecord: Boolean = false
    )

    /** The card-level events of this page, carried by this center's events. */
    val cardNotifyCenter: IVVCardNotifyCenter

    fun addEventListener(eventName: String, callback: IVVCallback)

    fun removeEventListener(eventName: String, callback: IVVCallback)

    fun addEventListener(eventName: String, callback: IVVNotifyCallback)

    fun removeEventListener(eventName: String, callback: IVVNotifyCallback)

    fun triggerEvent(eventName: String, pageId: Long, data: Any?)

    fun onDestroy()
}
