package com.dalveren.app.react.modules.app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.ShopeeAppInstance;

import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggingModuleTest {

    @Test
    public void logEventReportsTheMessageAsANonFatalFromReactNative() {
        ShopeeAppInstance.install();
        LoggingModule module = new LoggingModule(new ReactApplicationCompatContext(
                new ReactApplicationContext(RuntimeEnvironment.getApplication())));

        module.logEvent("cart total is NaN");

        List<ShadowLog.LogItem> crashLog = ShadowLog.getLogsForTag("FirebaseCrashlytics");
        List<String> messages = crashLog.stream().map(item -> item.msg).collect(Collectors.toList());
        assertTrue(messages.toString(), messages.contains("crash_from:ReactNative | msg: cart total is NaN"));
        ShadowLog.LogItem recorded = crashLog.get(crashLog.size() - 1);
        assertEquals("cart total is NaN", recorded.throwable.getMessage());
    }
}
