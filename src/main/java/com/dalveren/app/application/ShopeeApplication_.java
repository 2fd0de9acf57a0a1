/*
 * Application subclass whose onCreate only runs the parent's startup, adding no steps of its own.
 */
package com.dalveren.app.application;

public final class ShopeeApplication_ extends ShopeeApplication {
    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
