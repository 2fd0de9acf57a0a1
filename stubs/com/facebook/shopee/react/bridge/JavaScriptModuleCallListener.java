// Stand-in part of React Native's JavaScriptModuleRegistry: without a JavaScript engine, calls made on JavaScript modules are handed to these listeners.
package com.facebook.shopee.react.bridge;

import com.facebook.react.bridge.*;

public interface JavaScriptModuleCallListener {
    void onJavaScriptModuleCall(String module, String method, Object[] args);
}
