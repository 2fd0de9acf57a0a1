/*
 * Creates a new CommonServiceImpl on every invoke() call, with no caching, for code that takes a
 * Function0 factory.
 */
package com.dalveren.app.application;

import com.dalveren.app.serviceimpl.CommonServiceImpl;

import kotlin.jvm.functions.Function0;

public final class CommonServiceFactory implements Function0<Object> {
    @Override
    public final Object invoke() {
        ShopeeApplication instance = ShopeeApplication.instance;
        return new CommonServiceImpl();
    }
}
