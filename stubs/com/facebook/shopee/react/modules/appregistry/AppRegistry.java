// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.modules.appregistry.AppRegistry: the JavaScript module that starts and stops apps.
package com.facebook.shopee.react.modules.appregistry;

import com.facebook.react.modules.appregistry.*;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

public interface AppRegistry extends JavaScriptModule {
    void runApplication(String appKey, WritableMap appParameters);

    void unmountApplicationComponentAtRootTag(int rootNodeTag);

    void startHeadlessTask(int taskId, String taskKey, WritableMap data);
}
