/*
 * Registers the upload bridge with React Native. Each call to createNativeModules returns a new
 * list holding an SZUploadSDKModule and an MMCUploadSDKModule, in that order, both bound to the
 * given context.
 */
package com.dalveren.video.feedvideolibrary.rn;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dalveren.sz.picuploadsdk.rn.MMCUploadSDKModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SZUploadSDKPackage implements ReactPackage {
    public SZUploadSDKPackage() {
    }

    @NonNull
    @Override
    public final List<NativeModule> createNativeModules(@NonNull final ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new SZUploadSDKModule(reactContext));
        modules.add(new MMCUploadSDKModule(reactContext));
        return modules;
    }

    @NonNull
    @Override
    public final List<ViewManager> createViewManagers(@NonNull final ReactApplicationContext reactContext) {
        // No view managers are supplied, only native modules.
        return Collections.emptyList();
    }
}
