package com.dalveren.luban.trackerinternal.base.eventHandler

/**
 * Sends the pending events of one type through its sender; a type with no sender sends nothing.
 */
class SendTask(val type: Int) : Runnable {
    override fun run() {
        EventDispatcher.senders[type]?.send()
    }
}
