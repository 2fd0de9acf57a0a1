package com.dalveren.leego.context.service

import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.render.common.ICallEventEmitter

/**
 * The page's ICallEventEmitter: emits the event with its data through the engine's JS event
 * emitter (DREEventEmitter.emit), as the other native events reach JS.
 */
class CallEventEmitter(private val engine: DREEngine) : ICallEventEmitter {

    override fun callEventEmitter(eventName: String, data: Any?) {
        engine.callJsFunction("DREEventEmitter", "emit", eventName, data)
    }
}
