/*
 * Runs on an executor and passes one prebuilt JSON string, in a one-element list, to
 * EventSenderManager.sendDirectly.
 */
package com.dalveren.monitor

import com.dalveren.shopeetracker.eventhandler.EventSenderManager
import com.dalveren.shopeetracker.interfaces.SafeRunnable

class SendDataTask(private val dataString: String) : SafeRunnable {
    override fun safeRun() {
        EventSenderManager.sendDirectly(3, mutableListOf(dataString))
    }
}
