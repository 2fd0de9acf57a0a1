/*
 * Forwards app event-bus messages to the JavaScript side of a DREEngine. sendToDRE posts messages
 * on the network bus, and a handler instance receives them and login events only between register
 * and unRegister. Common messages reach DREEventEmitter's emit only after two checks: the event
 * name must be registered, and a server message must also match a registered code or task name.
 */
package com.dalveren.leego.context

import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.instantmodule.DREEventEmitterRegister
import com.dalveren.leego.instantmodule.DRENotiRegister

class BusinessEventHandler(private var dreEngine: DREEngine?) {

    companion object {
        private const val LOGIN_EVENT = "NEW_LOGIN"

        const val DRE_COMMON_EVENT = "DRE_COMMON"
        /**
         * Messages sent before the SDK reports it is initialised are dropped, not queued.
         */
        fun sendToDRE(msg: DREMSG) {
            if (!DynamicRenderingEngineSDK.isInited) {
                return
            }
            EventBus.post(DRE_COMMON_EVENT, BusEvent(msg), EventBus.BusType.NETWORK_BUS)
        }

        open class DREMSG(val eventName: String, val data: Any? = null)
        /**
         * A server message carries a task name and a numeric code, which the receiving handler
         * uses as a second filter.
         */
        class DREServerMSG(eventName: String, val taskName: String? = null, val code: Int? = null, data: Any? = null) : DREMSG(eventName, data)
    }

    private val onLogIn = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            // A login event is forwarded as an emit of the fixed event name Login, without any
            // payload.
            dreEngine?.callJsFunction("DREEventEmitter", "emit", "Login")
        }
    }

    private val onCommonDREMsg = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            dreEngine?.let {
                val obj = event.data
                if (obj is DREMSG) {

                    // 第一层过滤 业务是否需要jssdk里被监听的事件
                    val register = obj.let {
                        // If the engine has no emitter register module, the message is discarded.
                        dreEngine?.getInstantModule("DREEventEmitterRegister") as DREEventEmitterRegister?
                    } ?: return

                    val registedEventNames = register?.getRegisteredEventNames()
                    if (registedEventNames?.contains(obj.eventName) != true) {
                        return
                    }

                    // 第二层过滤 DREServerMSG类型的消息，按code或者taskName过滤开始
                    if (obj is DREServerMSG) {
                        val taskName = obj.taskName
                        val taskCode = obj.code
                        val notiRegister = obj.let {
                            dreEngine?.getInstantModule("DRENotiRegister") as DRENotiRegister?
                        } ?: return
                        // A message passes when either key matches: with code 5 and task name x,
                        // it is forwarded if 5 is a registered code even though x is not a
                        // registered task name.
                        val shouldFilter = !(notiRegister.getRegisteredNotiCodes().contains(taskCode) || (notiRegister.getRegisteredTaskNames().contains(taskName)))
                        if (shouldFilter) {
                            return
                        }
                    }
                    // 第二层过滤 DREServerMSG类型的消息结束

                    it.callJsFunction("DREEventEmitter", "emit", obj.eventName, obj.data)
                }
            }
        }
    }

    fun register() {
        EventBus.register(LOGIN_EVENT, onLogIn, EventBus.BusType.NETWORK_BUS)
        EventBus.register(DRE_COMMON_EVENT, onCommonDREMsg, EventBus.BusType.NETWORK_BUS)
    }

    fun unRegister() {
        EventBus.unregister(LOGIN_EVENT, onLogIn, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister(DRE_COMMON_EVENT, onCommonDREMsg, EventBus.BusType.NETWORK_BUS)
        // Dropping the engine turns both handlers into no-ops if the bus still delivers an event
        // afterwards.
        dreEngine = null
    }
}
