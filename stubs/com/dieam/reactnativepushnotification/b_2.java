// Stand-in for react-native-push-notification's ReactNativePushNotificationPackage (shrunk name b_2): its modules and views are not in this stand-in (no native side here): it adds none.
package com.dieam.reactnativepushnotification;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.List;

public class b_2 implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
