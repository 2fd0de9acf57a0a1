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

    /** The card-level events of this page, carried by this center's events. */
    val cardNotifyCenter: IVVCardNotifyCenter

    fun addEventListener(eventName: String, callback: IVVCallback)

    fun removeEventListener(eventName: String, callback: IVVCallback)

    fun addEventListener(eventName: String, callback: IVVNotifyCallback)

    fun removeEventListener(eventName: String, callback: IVVNotifyCallback)

    fun triggerEvent(eventName: String, pageId: Long, data: Any?)

    fun onDestroy()
}
