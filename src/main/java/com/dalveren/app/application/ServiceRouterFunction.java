/*
 * A Function0 that builds a new NetworkServiceRouterAdapter over its AppModule on each invoke, so
 * every adapter reads that module's current networkClient.
 */
package com.dalveren.app.application;

import kotlin.jvm.functions.Function0;

public final class ServiceRouterFunction implements Function0 {
    public final AppModule module;

    public ServiceRouterFunction(AppModule appModule) {
        this.module = appModule;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        AppModule appModule = this.module;
        return new NetworkServiceRouterAdapter(appModule);
    }
}
