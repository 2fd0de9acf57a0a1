/*
 * A Function0 that always returns the navigator given to its constructor; PluginFactory registers
 * one with the ServiceRouter so Navigator lookups resolve to that instance.
 */
package com.dalveren.app.application;

import com.dalveren.navigator.Navigator;
import com.dalveren.navigator.NavigatorImpl;

import kotlin.jvm.functions.Function0;

public final class NavigatorSupplier implements Function0 {
    public final Navigator navigator;

    public NavigatorSupplier(NavigatorImpl navigatorImpl) {
        this.navigator = navigatorImpl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return this.navigator;
    }
}
