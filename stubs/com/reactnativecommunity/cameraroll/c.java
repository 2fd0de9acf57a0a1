// Stand-in for the shrunk class c that holds two community packages of the fork build, by the kind given: kind 1 (added
// among the @react-native-community packages) is @react-native-community/cameraroll's CameraRollPackage, whose module is
// native and not in this stand-in (it adds none); kind 0 is react-native-view-shot's package, whose module
// fr.greweb.reactnativeviewshot.RNViewShotModuleV2 ("SnapshotView") is in the tree.
package com.reactnativecommunity.cameraroll;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ViewManager;
import fr.greweb.reactnativeviewshot.RNViewShotModuleV2;
import java.util.ArrayList;
import java.util.List;

public class c implements ReactPackage {
    private final int kind;

    public c(int kind) {
        this.kind = kind;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        if (kind == 0) {
            modules.add(new RNViewShotModuleV2(reactContext));
        }
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
