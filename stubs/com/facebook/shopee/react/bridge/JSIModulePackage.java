// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.JSIModulePackage: gives the JSI modules of a context.
package com.facebook.shopee.react.bridge;

import java.util.List;

public interface JSIModulePackage {
    List<? extends JSIModuleSpec<?>> getJSIModules(ReactApplicationContext reactApplicationContext, JavaScriptContextHolder jsContext);
}
