/*
 * Creates a new AntiRejectServiceImpl on every invoke() call, with no caching, for code that takes
 * a Function0 factory.
 */
package com.dalveren.app.application;

import com.dalveren.app.serviceimpl.AntiRejectServiceImpl;

import kotlin.jvm.functions.Function0;

public final class AntiRejectServiceFactory implements Function0<Object> {
    @Override
    public final Object invoke() {
        ShopeeApplication instance = ShopeeApplication.instance;
        return new AntiRejectServiceImpl();
    }
}
