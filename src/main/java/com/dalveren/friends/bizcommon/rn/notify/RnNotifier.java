/*
 * Emits a named event with its payload to React Native JavaScript through RCTDeviceEventEmitter.
 * It reaches the emitter by walking from the react module in SdkRegistry to its
 * ReactInstanceManager, then to the current ReactContext and finally the emitter. A missing link
 * drops the event: the first three are logged at info level, and a missing emitter is reported as
 * an error. Any throwable is caught, so notify never throws to its caller.
 */
package com.dalveren.friends.bizcommon.rn.notify;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dalveren.app.sdk.modules.ReactInstanceProvider;
import com.dalveren.friends.bizcommon.logger.Logger;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.app.react.ReactModule2;

public class RnNotifier {

  private static final String TAG = "RnNotifier";

  public void notify(String eventName, Object eventContent) {
    try {
      ReactModule2 reactModule = SdkRegistry.modules.react;
      if (reactModule == null) {
        Logger.log(TAG, "RN moduel is null for event = = " + eventName);
        return;
      }

      // The react module must implement ReactInstanceProvider; if it does not, the
      // ClassCastException lands in the catch below.
      ReactInstanceManager manager = ((ReactInstanceProvider) reactModule).getReactInstanceManager();
      if (manager == null) {
        Logger.log(TAG, "Obtained manager is null for event = " + eventName);
        return;
      }

      // The current context is null until React Native has created one, so events sent earlier are
      // lost rather than queued.
      ReactContext reactContext = manager.getCurrentReactContext();
      if (reactContext == null) {
        Logger.log(TAG, "Obtained react context is null for event = " + eventName);
        return;
      }

      DeviceEventManagerModule.RCTDeviceEventEmitter jsModule = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
      if (jsModule == null) {
        Exception exception = new Exception("Obtained jsModule is null for event = " + eventName);
        Logger.e(exception, "Obtained jsModule for event = " + eventName);
        return;
      }

      jsModule.emit(eventName, eventContent);
    } catch (Throwable e) {
      // The caught throwable is not passed on; a new Exception carrying only the event name is
      // logged instead.
      Exception exception = new Exception("Notify failed for event = " + eventName);
      Logger.e(exception, "Notify failed for event = " + eventName);
    }
  }
}
