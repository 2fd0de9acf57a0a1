package com.dalveren.luban.trackerinternal.base.worker

import com.dalveren.luban.trackerinternal.base.eventHandler.EventSender

/**
 * Sends everything pending once, as the app goes to the background.
 */
class EventWorker : Runnable {
    override fun run() {
        try {
            EventSender.sendRunnable.run()
        } catch (e: Exception) {
            EventSender.exceptionHandler?.onException(e)
        }
    }
}
