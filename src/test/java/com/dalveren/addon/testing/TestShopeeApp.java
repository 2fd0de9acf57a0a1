package com.dalveren.addon.testing;

import android.app.Application;

import com.dalveren.app.application.ShopeeApplication;

import org.robolectric.util.ReflectionHelpers;

/**
 * Gives the app's worker threads the ShopeeApplication instance they ask for (StackSizeFix -> ProcessUtil ->
 * ShopeeApplication.getInstance, which ends the process when there is none): the app object over the test's context.
 * The app object is made once: a second one in the same process throws, as in the app.
 */
public final class TestShopeeApp {
    private static ShopeeApplication app;

    private TestShopeeApp() {
    }

    public static void attach(Application base) {
        if (app == null) {
            app = new ShopeeApplication();
        }
        ReflectionHelpers.setField(app, "mBase", base);
        ShopeeApplication.instance = app;
    }

    public static void detach() {
        ShopeeApplication.instance = null;
    }
}
