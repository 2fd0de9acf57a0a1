package com.dalveren.react.sdk.activity;

import android.app.Activity;
import android.view.Window;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

/**
 * An activity that hosts React content. Base modules keep their per-activity helpers on it, keyed
 * by module name; a V2 host keeps helpers of the V2 bridge apart from the others.
 */
public interface ReactHostActivity {

    Activity getContext();

    int getReactTag();

    boolean isFinishing();

    Window getWindow();

    boolean isV2Host();

    ModuleHelper findHelper(String name);

    ModuleHelper findHelperV2(String name, boolean isReactV2);

    void putHelper(String name, ModuleHelper helper);

    void putHelperV2(boolean isReactV2, String name, ModuleHelper helper);
}
