package com.dalveren.app.react.modules.app.notify

import android.content.ContextWrapper
import androidx.camera.camera2.internal.compat.q
import com.google.gson.JsonObject
import com.dalveren.addon.notify.bridge.NotifyBridge2
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.react.ReactEventUtil
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.event.JsonEvent

/**
 * Carries app events from the React Native and web notify bridges: to the app's own listeners on
 * the SDK event emitter (keyed by the event name), and on request to the JS contexts.
 */
class NotifyModuleProvider : NotifyBridge2 {

    /**
     * Delivers data to the native listeners registered for eventName, on the emitter's executor.
     */
    override fun notifyAppEvent(eventName: String?, data: JsonObject?) {
        if (eventName.isNullOrEmpty() || data == null) {
            return
        }
        val eventEmitter = SdkRegistry.getEventEmitter()
        ExecutorProxy.execute(q(7, eventEmitter, eventName, JsonEvent(data)), eventEmitter.executor)
    }

    /**
     * Sends the event to the other JS contexts, under its notifyType.
     */
    override fun setup(data: JsonObject, contextWrapper: ContextWrapper) {
        val eventName = runCatching { data["notifyType"].asString }.getOrNull()
        if (!eventName.isNullOrEmpty()) {
            ReactEventUtil.emitEvent(data.toString(), eventName)
        }
    }

    /**
     * Sends a web page's event to the JS contexts under the name uri.
     */
    override fun dispatch(data: JsonObject, uri: String) {
        ReactEventUtil.emitEvent(data.toString(), uri)
    }
}
