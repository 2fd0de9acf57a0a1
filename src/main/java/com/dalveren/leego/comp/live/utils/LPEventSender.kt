package com.dalveren.leego.comp.live.utils

/**
 * Where a live player view sends its events (play, state changes) back to the DRE page; the
 * native live player emits each one as its own event.
 */
interface LPEventSender {
    fun sendPlay(params: Map<String, Any>)

    fun sendStateChange(params: Map<String, Any>)

    fun sendStateChange2(params: Map<String, Any>)
}
