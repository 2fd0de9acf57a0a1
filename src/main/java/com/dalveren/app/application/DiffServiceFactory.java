package com.dalveren.app.application;

import com.dalveren.app.util.diff.RegionDiffApiHolder;

import kotlin.jvm.functions.Function0;

/**
 * Returns whatever RegionDiffApiHolder.getApi() gives instead of building a new object.
 */
public final class DiffServiceFactory implements Function0<Object> {
    @Override
    public final Object invoke() {
        ShopeeApplication instance = ShopeeApplication.instance;
        return RegionDiffApiHolder.getApi();
    }
}
