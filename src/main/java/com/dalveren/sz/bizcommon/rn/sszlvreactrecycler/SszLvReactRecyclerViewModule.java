package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

/**
 * The native list's module: each SszLvReactRecyclerView registers its layout manager here under
 * its view id when the id is set, and the view manager unregisters it when the view is dropped.
 */
@ReactModule(name = SszLvReactRecyclerViewModule.NAME)
public class SszLvReactRecyclerViewModule extends ReactContextBaseJavaModule {

    public static final String NAME = "SszLvReactRecyclerViewModule";

    private final SparseArray<LinearLayoutManager> layoutManagers = new SparseArray<>();

    public SszLvReactRecyclerViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    public synchronized void registerLayoutManager(int viewId, LinearLayoutManager layoutManager) {
        layoutManagers.put(viewId, layoutManager);
    }

    public synchronized void unregisterLayoutManager(int viewId) {
        layoutManagers.remove(viewId);
    }
}
