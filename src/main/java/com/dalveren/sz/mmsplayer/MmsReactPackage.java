/*
 * React Native package that exposes the player, prefetch, audio, strategy, download manager, cache
 * debug, image processing and playback control native modules, plus the player view manager;
 * MMSFeatureProvider.provideReactPackages puts one instance of it in its list.
 */
package com.dalveren.sz.mmsplayer;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dalveren.sz.downloadmanager.viewpanel.rn.CacheDebugModule;
import com.dalveren.sz.mmsimageprocessor.MmsImageProcessorModule;
import com.dalveren.sz.mmsplayer.autoplay.rn.MMSPlaybackControlModule;
import com.dalveren.sz.mmsplayer.player.exoplayer.prefetch.MmsPlayerPrefetchModule;
import com.dalveren.sz.mmsplayer.player.rn.RnMmsAudioManagerModule;
import com.dalveren.sz.mmsplayer.player.rn.RnMmsPlayerViewManager;
import com.dalveren.sz.mmsplayer.player.rn.RnMmsPlayerViewModule;
import com.dalveren.sz.mmsplayer.strategy.rn.MMSDownloadManagerModule;
import com.dalveren.sz.mmsplayer.strategy.rn.MMSStrategyModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MmsReactPackage implements ReactPackage {

    /**
     * any native module class reference@{@link com.facebook.react.bridge.NativeModule}
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call creates new instances of all eight modules, all given the same reactContext,
        // and returns them in a mutable ArrayList in the order they are added.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RnMmsPlayerViewModule(reactContext));
        modules.add(new MmsPlayerPrefetchModule(reactContext));
        modules.add(new RnMmsAudioManagerModule(reactContext));
        modules.add(new MMSStrategyModule(reactContext));
        modules.add(new MMSDownloadManagerModule(reactContext));
        modules.add(new CacheDebugModule(reactContext));
        modules.add(new MmsImageProcessorModule(reactContext));
        modules.add(new MMSPlaybackControlModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list holding one new RnMmsPlayerViewManager, so
        // callers cannot add to it or remove from it.
        return Arrays.asList(new RnMmsPlayerViewManager());
    }

}
