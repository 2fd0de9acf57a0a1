package com.dalveren.leego.render.common

/**
 * Sends a named event with its data to the page's JS event emitter.
 */
interface ICallEventEmitter {

    fun callEventEmitter(eventName: String, data: Any?)
}
