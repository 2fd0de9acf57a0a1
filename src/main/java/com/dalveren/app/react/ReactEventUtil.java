/*
 * Sends a named event with its payload to JavaScript through the device event emitter of each
 * running React context. The primary context comes from ReactManager's component in one React
 * package. When multi-context mode is on, the default manager of the second package also receives
 * the event. Contexts that do not exist yet are skipped, so the event is lost for them rather than
 * queued. ReactManager.get() and its component must already exist, because they are dereferenced
 * without checks.
 */
package com.dalveren.app.react;

import android.annotation.SuppressLint;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.shopee.react.ReactInstanceManager;
import com.dalveren.app.react.context.MultiContextManager;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class ReactEventUtil {

  @SuppressLint("VisibleForTests")
  public static void emitEvent(@NotNull String eventData, @NotNull String eventName) {
    if ((Object) eventData instanceof WritableMap) {
      if ((Object) eventData instanceof WritableNativeMap) {
        ReactContext context = ReactManager
            .get()
            .reactComponent.getReactInstanceManager()
            .getCurrentReactContext();

        if (context != null) {
          DeviceEventManagerModule.RCTDeviceEventEmitter emitter = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
          if (emitter != null) {
            emitter.emit(eventName, eventData);
          }
        }
      }

      if ((Object) eventData instanceof com.facebook.shopee.react.bridge.WritableNativeMap) {
        for (ReactInstanceManager manager : (MultiContextManager.isEnabled()
            ? Collections.singletonList((ReactInstanceManager) MultiContextManager.Holder.defaultManager.getValue())
            : Collections.<ReactInstanceManager>emptyList())) {
          com.facebook.shopee.react.bridge.ReactContext context = manager.getCurrentReactContext();

          if (context != null) {
            com.facebook.shopee.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter emitter = context.getJSModule(com.facebook.shopee.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter.class);
            if (emitter != null) {
              emitter.emit(eventName, eventData);
            }
          }
        }
      }
    } else {
      // This block emits through the primary instance manager. When that manager has no current
      // context, nothing is emitted here, but the second runtime below is still tried.
      ReactContext context = ReactManager
          .get()
          .reactComponent.getReactInstanceManager()
          .getCurrentReactContext();

      if (context != null) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        if (emitter != null) {
          emitter.emit(eventName, eventData);
        }
      }

      // The list holds only the default manager when multi-context is enabled and is empty
      // otherwise, so this loop body runs at most once.
      for (ReactInstanceManager manager : (MultiContextManager.isEnabled()
          ? Collections.singletonList((ReactInstanceManager) MultiContextManager.Holder.defaultManager.getValue())
          : Collections.<ReactInstanceManager>emptyList())) {
        com.facebook.shopee.react.bridge.ReactContext context2 = manager.getCurrentReactContext();

        if (context2 != null) {
          com.facebook.shopee.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter emitter = context2.getJSModule(com.facebook.shopee.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter.class);
          if (emitter != null) {
            emitter.emit(eventName, eventData);
          }
        }
      }
    }
  }
}
