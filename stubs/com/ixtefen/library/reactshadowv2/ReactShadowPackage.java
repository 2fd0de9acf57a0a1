// Stand-in for the vendor's react-native shadow view package (the fork build's copy): its view draws natively and is not in this stand-in: it adds none.
package com.ixtefen.library.reactshadowv2;

import com.facebook.shopee.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.List;

public class ReactShadowPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
