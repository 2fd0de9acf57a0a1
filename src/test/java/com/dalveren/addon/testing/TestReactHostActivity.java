package com.dalveren.addon.testing;

import android.app.Activity;

import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

import java.util.HashMap;
import java.util.Map;

/** A screen hosting React Native views under one react tag, keeping the modules' helpers as the app's hosts do. */
public class TestReactHostActivity extends Activity implements ReactHostActivity {
    public static final int REACT_TAG = 11;
    private final Map<String, ModuleHelper> helpers = new HashMap<>();

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getReactTag() {
        return REACT_TAG;
    }

    @Override
    public boolean isV2Host() {
        return false;
    }

    @Override
    public ModuleHelper findHelper(String name) {
        return helpers.get(name);
    }

    @Override
    public ModuleHelper findHelperV2(String name, boolean isReactV2) {
        return helpers.get(name + isReactV2);
    }

    @Override
    public void putHelper(String name, ModuleHelper helper) {
        helpers.put(name, helper);
    }

    @Override
    public void putHelperV2(boolean isReactV2, String name, ModuleHelper helper) {
        helpers.put(name + isReactV2, helper);
    }
}
