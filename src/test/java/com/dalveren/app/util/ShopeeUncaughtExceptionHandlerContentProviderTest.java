package com.dalveren.app.util;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertTrue;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.startup.ShopeeUncaughtExceptionHandler;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The crash handler's provider, created with the app (InitialProvider's first phase), and its authority. Each
 * handler hands on to the one before it (their defaultHandler); others come over it as the app starts.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ShopeeUncaughtExceptionHandlerContentProviderTest {

    @Test
    public void theStartedAppHasTheCrashHandlerInstalled() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("query content://com.beeasy.toppay.uncaughtexceptionhandler/x"), containsString("no cursor"));
        // Above the handler that the application set as it attached (CrashHandler), the ones that came after it.
        boolean installed = false;
        Object handler = Thread.getDefaultUncaughtExceptionHandler();
        while (handler != null && !(handler instanceof CrashHandler)) {
            installed |= handler instanceof ShopeeUncaughtExceptionHandler;
            handler = handedOnTo(handler);
        }
        assertTrue(installed);
    }

    private static Object handedOnTo(Object handler) {
        try {
            return ReflectionHelpers.getField(handler, "defaultHandler");
        } catch (RuntimeException none) {
            return null;
        }
    }
}
