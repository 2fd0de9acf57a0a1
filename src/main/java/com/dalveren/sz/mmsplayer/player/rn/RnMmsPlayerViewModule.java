package com.dalveren.sz.mmsplayer.player.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The player view's module, which MmsReactPackage registers beside RnMmsPlayerViewManager. Nothing
 * in the tree shows a method JS calls on it; the view itself takes its commands through the view
 * manager. Named as its sibling RnMmsAudioManagerModule is, without the "Rn" prefix.
 */
public class RnMmsPlayerViewModule extends ReactContextBaseJavaModule {

    private static final String NAME = "MmsPlayerViewModule";

    public RnMmsPlayerViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
