/*
 * Adapts one pair of stored values to three interfaces: a ListenerSet event that hands decoder
 * counters to a listener, a contact-picker callback that resolves a web promise, and a logger
 * consumer. Each method casts source or extra to the type it needs; the event method reads only
 * extra.
 */
package com.google.android.exoplayer2.analytics

import com.dalveren.addon.contactpicker.ContactPicker
import com.dalveren.addon.contactpicker.bridge.web.PickSystemContactModule
import com.dalveren.addon.contactpicker.proto.PickContactResult
import com.dalveren.sz.log.base.Logger2
import com.dalveren.sz.log.base.LoggerConsumer
import com.dalveren.web.sdk.bridge.internal.WebPromise

/**
 * Callback holding two values, shared by several call sites; each interface method
 * reads [source] and [extra] in its own way.
 */
class j(val source: Any?, val extra: Any?) :
    com.google.android.exoplayer2.util.ListenerSet.Event<Any?>,
    ContactPicker.ResultCallback<PickContactResult>,
    LoggerConsumer<Logger2> {

    /**
     * The listener gets the counters through e and then v is called on it, always in that order.
     */
    override fun invoke(listener: Any) {
        val counters = extra as com.google.android.exoplayer2.decoder.DecoderCounters
        val analyticsListener = listener as b_2
        analyticsListener.e(counters)
        analyticsListener.v()
    }

    override fun onResult(result: PickContactResult) {
        val promise = source as WebPromise<Any?>
        extra as PickSystemContactModule
        // toJsonResult is resolved inside the PickSystemContactModule companion's scope, and the
        // promise resolves with its result.
        promise.resolve(with(PickSystemContactModule) { result.toJsonResult() })
    }

    override fun accept(logger: Logger2) {
        // extra must be an array because it is spread as vararg arguments after the source string.
        logger.i(source as String, *(extra as Array<*>))
    }
}
