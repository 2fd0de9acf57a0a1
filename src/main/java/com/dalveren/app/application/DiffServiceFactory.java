package com.dalveren.app.application;

import com.dalveren.app.util.diff.ShopeePayApiHolder;

import kotlin.jvm.functions.Function0;

/**
 * Returns whatever ShopeePayApiHolder.getApi() gives instead of building a new object.
 */
public final class DiffServiceFactory implements Function0 {
    @Override
    public final Object invoke() {
        ShopeeApplication instance = ShopeeApplication.instance;
        return ShopeePayApiHolder.getApi();
    }
}
