/*
 * Emits each string it receives to JavaScript as a didReceiveAppEvent device event through the
 * current React context. It implements StringCallback, the type AppEventBridge looks up.
 */
package com.dalveren.livechat.impl

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dalveren.app.sdk.modules.ReactInstanceProvider
import com.dalveren.livechat.chatcommon.interfaces.StringCallback
import com.dalveren.sdk.SdkRegistry

class ReactEventEmitter : StringCallback {
    override fun onResult(content: String) {
        try {
            // Each step is null-safe: without a React module, instance manager or current context,
            // the event is skipped.
            val modules = SdkRegistry.modules?.react
            val reactInstanceProvider: ReactInstanceProvider? =
                (modules as? ReactInstanceProvider)
            val reactInstanceManager: ReactInstanceManager? =
                reactInstanceProvider?.getReactInstanceManager()
            val reactApplicationContext: ReactContext? =
                reactInstanceManager?.getCurrentReactContext()
            reactApplicationContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("didReceiveAppEvent", content)
        } catch (e: Throwable) {
            // Any Throwable is caught and discarded, so onResult never throws.
            e.message
        }
    }
}
