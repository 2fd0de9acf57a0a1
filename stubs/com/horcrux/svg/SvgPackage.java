// Stand-in for react-native-svg's SvgPackage (the app's build takes the core context): its modules and views are native and are not in this stand-in: it adds none.
package com.horcrux.svg;

import com.dalveren.core.context.BaseContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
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
