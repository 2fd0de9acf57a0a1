// Stand-in for react-native-maps' MapsPackage (the fork build's copy, shrunk name r): its modules and views are not in this stand-in (no native side here): it adds none.
package com.airbnb.android.react.maps.v2;

import com.dalveren.core.context.BaseContext;
import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.List;

public class r implements ReactPackage {
    public r(BaseContext baseContext) {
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
