package com.dalveren.app.react.modules.app.tracker;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GATracker in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TrackerModuleTest {

    @Test
    public void anEventIsTrackedWithoutAThrow() {
        Device device = new Device();
        device.launch();

        String out = device.step("rn GATracker.trackEvent [\"e1\", \"click\", \"{\\\"item\\\":3}\"]");
        assertThat(out, containsString("-> com.dalveren.app.react.modules.app.tracker.TrackerModule.trackEvent"));
        assertThat(out, org.hamcrest.CoreMatchers.not(containsString("! the call threw")));
    }
}
