package com.dalveren.app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.testing.ShopeeAppInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreTheDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void theFinalizerWatchdogTimeoutIsDroppedAndOtherCrashesHandedOn() {
        ShopeeAppInstance.install();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        CrashHandler handler = new CrashHandler();

        handler.uncaughtException(new Thread("FinalizerWatchdogDaemon"), new TimeoutException());
        Error crash = new Error("boom");
        handler.uncaughtException(Thread.currentThread(), crash);

        assertEquals(Collections.singletonList(crash), handedOn);
    }
}
