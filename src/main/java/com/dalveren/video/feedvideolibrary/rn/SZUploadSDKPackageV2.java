/*
 * Registers the V2 upload bridge with React Native through the V2 package types imported here.
 * createNativeModules builds a new list on every call, holding an SZUploadSDKModuleV2 and an
 * MMCUploadSDKModuleV2 bound to the given context.
 */
package com.dalveren.video.feedvideolibrary.rn;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ViewManager;
import com.dalveren.sz.picuploadsdk.rn.MMCUploadSDKModuleV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SZUploadSDKPackageV2 implements ReactPackage {
    public SZUploadSDKPackageV2() {
    }

    @NonNull
    @Override
    public final List<NativeModule> createNativeModules(@NonNull final ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new SZUploadSDKModuleV2(reactContext));
        modules.add(new MMCUploadSDKModuleV2(reactContext));
        return modules;
    }

    @NonNull
    @Override
    public final List<ViewManager> createViewManagers(@NonNull final ReactApplicationContext reactContext) {
        // The package adds no native views, only the two modules above.
        return Collections.emptyList();
    }
}
