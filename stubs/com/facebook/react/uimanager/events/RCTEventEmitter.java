// Stand-in for React Native's com.facebook.react.uimanager.events.RCTEventEmitter: the JavaScript side that receives view events.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter extends JavaScriptModule {
    void receiveEvent(int targetTag, String eventName, WritableMap event);

    void receiveTouches(String eventName, WritableArray touches, WritableArray changedIndices);
}
