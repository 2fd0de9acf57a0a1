// Stand-in for react-native-maps' MapsPackage (the app's build takes the core context): its modules and views are native and are not in this stand-in: it adds none.
package com.airbnb.android.react.maps;

import com.dalveren.core.context.BaseContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.List;

public class MapsPackage implements ReactPackage {

    public MapsPackage(BaseContext baseContext) {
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
