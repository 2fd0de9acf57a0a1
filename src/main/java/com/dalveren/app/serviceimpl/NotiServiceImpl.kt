/*
 * Implements SessionStore for notification handling. It supplies fixed lists of push handlers and
 * clears a business type's badge through the shared event bus. It also forwards server events to
 * React Native and sets a launch flag. The React instance manager and the event-bus helper are
 * resolved lazily and cached after first use. putData picks the new-architecture event path or the
 * bridge emitter, then updates in-app popup data when a key is given.
 */
package com.dalveren.app.serviceimpl

import com.dalveren.app.util.EventBusHelper
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.JsonObject
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.launch.LaunchFlags
import com.dalveren.app.data.viewmodel.noti.NotiBadgeInfo
import com.dalveren.app.noti.pushhandler.DynamicPageRefreshHandler
import com.dalveren.app.noti.pushhandler.DynamicTemplateDownloadHandler
import com.dalveren.app.noti.pushhandler.ReceiveMoneyVoiceHandler
import com.dalveren.app.noti.pushhandler.SppForceLogoutHandler
import com.dalveren.app.react.ReactEventUtil
import com.dalveren.app.react.ReactManager
import com.dalveren.app.ui.home.native_home.popup.NativeHomePopupManager
import com.ixbevo.merge_common.services.SessionStore
import com.ixbevo.merge_common.services.message.TaskNameListener

class NotiServiceImpl : SessionStore {

    /**
     * Cached after the first access, so a React instance manager created later is not picked up.
     */
    private val reactInstanceManagerLazy = lazy {
        ReactManager.getInstance().reactComponent.reactInstanceManager
    }

    /**
     * The non-null assertion throws on first access if no user component exists.
     */
    private val notiBadgeManagerLazy = lazy {
        ShopeeApplication.getInstance().userComponent!!.eventBusHelper()
    }

    /**
     * Each call builds new handler instances rather than reusing earlier ones.
     */
    override fun getItems(): ArrayList<TaskNameListener> {
        return arrayListOf(
            ReceiveMoneyVoiceHandler()
        )
    }

    override fun getHistory(): ArrayList<TaskNameListener> {
        return arrayListOf(
            DynamicPageRefreshHandler(),
            DynamicTemplateDownloadHandler(),
            SppForceLogoutHandler()
        )
    }

    override fun removeAt(bizType: Int) {
        // The event carries bizType with zeroed values and the SPP-noti flag set.
        val badgeInfo = NotiBadgeInfo(bizType, 0, 0, null)
        badgeInfo.setFromSppNoti(true)
        // notiBadgeEvent is a shared object, so every call overwrites its data before sending.
        val badgeEvent = EventBusHelper.getBus().notiBadgeEvent
        badgeEvent.data = badgeInfo
        badgeEvent.send()
    }

    override fun putData(key: String?, data: JsonObject) {
        if (ReactManager.getInstance().isNewArchitecture()) {
            ReactEventUtil.emitEvent(
                data.toString(),
                "didReceiveServerEvent"
            )
        } else {
            // On the old architecture the event is dropped without notice while there is no
            // manager or no current React context.
            reactInstanceManagerLazy.value?.let {
                val reactContext = it.currentReactContext
                if (reactContext != null) {
                    (reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java))?.emit(
                        "didReceiveServerEvent",
                        data.toString()
                    )
                }
            }
        }
        // Popup data is updated only for a non-null key, and only after the event has been
        // emitted.
        key?.let {
            NativeHomePopupManager.InAppPopupUpdater.updateInAppPopupMsg(data, key)
        }
    }

    override fun clearAll() {
        LaunchFlags.reported = true
    }
}
