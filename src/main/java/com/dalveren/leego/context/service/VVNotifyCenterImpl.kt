package com.dalveren.leego.context.service

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.VVNotifyCenter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The page's notify center. Listeners of an event are called in the order they were added; one
 * that throws is reported and the others still run. A JSON object listener gets the data as a
 * JSON object: one as it is, a string parsed, anything else written to JSON first.
 */
class VVNotifyCenterImpl : VVNotifyCenter {

    private val callbacks = ConcurrentHashMap<String, CopyOnWriteArrayList<IVVCallback>>()
    private val notifyCallbacks = ConcurrentHashMap<String, CopyOnWriteArrayList<VVNotifyCenter.IVVNotifyCallback>>()

    override val cardNotifyCenter: VVCardNotifyCenterImpl by lazy { VVCardNotifyCenterImpl(this) }

    override fun addEventListener(eventName: String, callback: IVVCallback) {
        callbacks.getOrPut(eventName) { CopyOnWriteArrayList() }.add(callback)
    }

    override fun removeEventListener(eventName: String, callback: IVVCallback) {
        callbacks[eventName]?.remove(callback)
    }

    override fun addEventListener(eventName: String, callback: VVNotifyCenter.IVVNotifyCallback) {
        notifyCallbacks.getOrPut(eventName) { CopyOnWriteArrayList() }.add(callback)
    }

    override fun removeEventListener(eventName: String, callback: VVNotifyCenter.IVVNotifyCallback) {
        notifyCallbacks[eventName]?.remove(callback)
    }

    override fun triggerEvent(eventName: String, pageId: Long, data: Any?) {
        callbacks[eventName]?.forEach {
            try {
                it.call(pageId, data)
            } catch (e: Exception) {
                ExceptionReporter.report(Exception("VVNotifyCenterImpl#triggerEvent $eventName", e))
            }
        }
        val listeners = notifyCallbacks[eventName]
        if (listeners.isNullOrEmpty()) {
            return
        }
        val param: JSONObject? = try {
            when (data) {
                null -> null
                is JSONObject -> data
                is String -> JSON.parseObject(data)
                else -> JSON.parseObject(JSON.toJSONString(data))
            }
        } catch (e: Exception) {
            ExceptionReporter.report(Exception("VVNotifyCenterImpl#triggerEvent $eventName data is no JSON object", e))
            null
        }
        listeners.forEach {
            try {
                it.onNotify(pageId, param)
            } catch (e: Exception) {
                ExceptionReporter.report(Exception("VVNotifyCenterImpl#triggerEvent $eventName", e))
            }
        }
    }

    override fun onDestroy() {
        cardNotifyCenter.destroy()
        callbacks.clear()
        notifyCallbacks.clear()
    }
}
