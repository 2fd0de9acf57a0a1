package com.ixtefen.rnrecyclerview.libraryv2;

import com.facebook.react.bridge.NativeModule;
import com.facebook.shopee.react.ReactPackage;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ViewManager;
import com.ixtefen.rnrecyclerview.libraryv2.sticky2.parallax.ReactParallaxHeaderContainerViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The recycler library's package for the fork build: no native modules, and a new parallax
 * header container manager for each React context.
 */
public class RecyclerViewPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new ReactParallaxHeaderContainerViewManager());
        return managers;
    }
}
