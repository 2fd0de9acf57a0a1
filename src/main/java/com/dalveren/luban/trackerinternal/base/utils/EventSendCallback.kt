package com.dalveren.luban.trackerinternal.base.utils

import android.util.Log

/**
 * Told by the tracker's sender how each batch of events fares; Tracker.sink holds the one in use
 * (TrackerHelper.eventListener).
 */
interface EventSendCallback {

    fun onStartSendEvents(tag: String)

    fun onErrorSendEvents(tag: String, e: Exception)

    fun onSuccessSendEvents(tag: String)

    /** A free-form progress line from the sender (the endpoint a batch goes to). */
    fun log(message: String) {
        Log.d("Tracker", message)
    }
}
