package com.alrolio.reactnativekeyboardinput;

import android.app.Application;

import com.chinanetcenter.wcs.android.entity.StaticHolder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The keyboard input package the React instance registers (ReactInstanceManagerFactory), made
 * with the application it works in. The tree holds none of its modules or view managers, so it
 * adds none.
 */
public final class KeyboardInputPackage implements ReactPackage {
    public final Application application;

    public KeyboardInputPackage(Application application) {
        this.application = application;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The context that RuntimeUtils and UiBatchRunnable post the package's UI work to.
        StaticHolder.reactContext = reactContext;
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
