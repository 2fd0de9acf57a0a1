package com.dalveren.app.react.modules.app.logging;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GALog in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LoggingModuleTest {

    @Test
    public void anEventIsReportedAsANonFatalFromReactNative() {
        Device device = new Device();
        device.launch();

        String out = device.step("rn GALog.logEvent [\"cart total is NaN\"]");
        assertThat(out, containsString("-> com.dalveren.app.react.modules.app.logging.LoggingModule.logEvent"));
        assertThat(org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseCrashlytics").toString(), containsString("crash_from:ReactNative | msg: cart total is NaN"));
    }
}
