// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.fabric.FabricJSIModuleProvider:
// makes the UIManager of the new renderer. No Fabric renderer runs here, so it hands out the context's classic
// UIManagerModule, as UIManagerHelper does.
package com.facebook.shopee.react.fabric;

import com.facebook.shopee.react.bridge.JSIModuleProvider;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.UIManager;
import com.facebook.shopee.react.uimanager.UIManagerHelper;
import com.facebook.shopee.react.uimanager.ViewManagerRegistry;

public class FabricJSIModuleProvider implements JSIModuleProvider<UIManager> {
    private final ReactApplicationContext reactApplicationContext;
    private final ComponentFactory componentFactory;
    private final ReactNativeConfig config;
    private final ViewManagerRegistry viewManagerRegistry;

    public FabricJSIModuleProvider(ReactApplicationContext reactApplicationContext, ComponentFactory componentFactory,
            ReactNativeConfig config, ViewManagerRegistry viewManagerRegistry) {
        this.reactApplicationContext = reactApplicationContext;
        this.componentFactory = componentFactory;
        this.config = config;
        this.viewManagerRegistry = viewManagerRegistry;
    }

    @Override
    public UIManager get() {
        return UIManagerHelper.getUIManager(reactApplicationContext, 2);
    }
}
