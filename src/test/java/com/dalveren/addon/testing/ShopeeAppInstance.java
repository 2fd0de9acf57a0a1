package com.dalveren.addon.testing;

import android.app.Application;
import android.content.ContextWrapper;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.core.context.ContextGuard;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Puts a ShopeeApplication over the test's application context as the app's instance, for jobs whose
 * path reads ShopeeApplication.getInstance() (the shared executors do) while the test runs on a plain
 * Application: the app's own start (attachBaseContext, onCreate) is not run.
 */
public final class ShopeeAppInstance {
    private ShopeeAppInstance() {
    }

    public static ShopeeApplication install() {
        Application app = RuntimeEnvironment.getApplication();
        // The app is made once a process (a second one refuses to be made: the guard is cleared, as a new process
        // starts with it clear), then moved onto each test's context.
        if (ShopeeApplication.instance == null) {
            ContextGuard.created.set(false);
        }
        ShopeeApplication shopee = ShopeeApplication.instance != null ? ShopeeApplication.instance : new ShopeeApplication();
        ReflectionHelpers.setField(ContextWrapper.class, shopee, "mBase", app.getBaseContext());
        ShopeeApplication.instance = shopee;
        return shopee;
    }
}
