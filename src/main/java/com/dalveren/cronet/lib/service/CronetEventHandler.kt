/*
 * Receives numbered events through Cronet's JNIInteractor callback and hands the arguments of the
 * two supported ids to one shared JniArgsHandler, returning null for every event.
 */
package com.dalveren.cronet.lib.service

import com.dalveren.cronet.lib.service.jniinteractor.JniArgsHandler
import org.chromium.net.impl.CronetUrlRequestContext

class CronetEventHandler : CronetUrlRequestContext.JNIInteractor {

    companion object {
        private val SUPPORTED_EVENTS = arrayOf(
            1001,
            1002
        )
    }

    /**
     * Built on the first supported event only, so unsupported ids never create the handler; later
     * events reuse it.
     */
    private val jniInteractor by lazy {
        JniArgsHandler()
    }

    override fun onEvent(eventId: Int, args: Array<Any>?): Any? {
        if (eventId in SUPPORTED_EVENTS) {
            val interactor = jniInteractor
            // Both supported events go to the same handler; failures are swallowed
            when (eventId) {
                1001 -> runCatching { interactor.handleArgs(args) }
                1002 -> runCatching { interactor.handleArgs(args) }
                else -> {}
            }
        }

        return null
    }


}
