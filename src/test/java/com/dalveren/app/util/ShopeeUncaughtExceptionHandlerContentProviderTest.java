package com.dalveren.app.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.app.startup.ShopeeUncaughtExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopeeUncaughtExceptionHandlerContentProviderTest {

    @Test
    public void creatingTheProviderInstallsTheCrashHandlerOverThePreviousOne() {
        Thread.UncaughtExceptionHandler[] handedOn = new Thread.UncaughtExceptionHandler[1];
        Thread.UncaughtExceptionHandler previous = (t, e) -> handedOn[0] = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(previous);

        Robolectric.setupContentProvider(ShopeeUncaughtExceptionHandlerContentProvider.class);

        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof ShopeeUncaughtExceptionHandler);
        installed.uncaughtException(Thread.currentThread(), new Error("boom"));
        assertSame(installed, handedOn[0]);
    }
}
