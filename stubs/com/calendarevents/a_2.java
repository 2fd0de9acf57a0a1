// Stand-in for the shrunk holder of react-native-calendar-events' package and of two other community packages (which one by the kind given): its modules and views are native and are not in this stand-in: it adds none.
package com.calendarevents;

import com.dalveren.core.context.BaseContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.List;

public class a_2 implements ReactPackage {

    public a_2(int kind) {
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
