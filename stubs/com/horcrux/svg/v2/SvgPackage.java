// Stand-in for react-native-svg's SvgPackage (the fork build's copy): its modules and views are not in this stand-in (no native side here): it adds none.
package com.horcrux.svg.v2;

import com.dalveren.core.context.BaseContext;
import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.List;

public class SvgPackage implements ReactPackage {
    public SvgPackage(BaseContext baseContext) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
