/*
 * Exposes a React Native method that measures a view by its tag and reports the layout in
 * density-independent units through a callback.
 */
package com.dalveren.app.react.modules.app.uimanager;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;
import com.facebook.shopee.react.bridge.UIManager;
import com.facebook.shopee.react.fabric.FabricUIManager;
import com.facebook.shopee.react.uimanager.PixelUtil;
import com.facebook.shopee.react.uimanager.UIManagerHelper;

@ReactModule(name = UIManagerModuleV2.NAME)
public class UIManagerModuleV2 extends ReactContextBaseJavaModule {
    public static final String NAME = "GAUIManagerModule";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    private final ReactApplicationContext reactContext;

    public UIManagerModuleV2(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void measure(int tag, Callback cb) {
        log("measure " + tag);
        UIManager uiManager = UIManagerHelper.getUIManagerForReactTag(reactContext, tag);
        if (uiManager instanceof FabricUIManager) {
            // measureLayout returns pixels, read here as x, y, width and height at indices 0 to 3.
            int[] measures = ((FabricUIManager) uiManager).measureLayout(tag);
            float x = PixelUtil.toDIPFromPixel(measures[0]);
            float y = PixelUtil.toDIPFromPixel(measures[1]);
            float width = PixelUtil.toDIPFromPixel(measures[2]);
            float height = PixelUtil.toDIPFromPixel(measures[3]);
            log("x:" + x + " y: " + y + " width: " + width + " height:" + height);
            cb.invoke(0, 0, width, height, x, y);
        } else {
            cb.invoke(0, 0, 0, 0, 0, 0);
        }
    }

    private void log(String msg) {

    }
}
