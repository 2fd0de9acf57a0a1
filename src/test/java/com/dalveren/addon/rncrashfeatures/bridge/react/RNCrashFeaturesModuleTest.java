package com.dalveren.addon.rncrashfeatures.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** RNCrashFeatures as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNCrashFeaturesModuleTest {

    @Test
    public void aCrashEventIsPostedAndBadJsonRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn RNCrashFeatures.postRNCrashEvent [\"{\\\"type\\\":\\\"js_error\\\",\\\"data\\\":\\\"TypeError\\\"}\"]"), containsString("{\\\"data\\\":{\\\"data\\\":\\\"TypeError\\\",\\\"type\\\":\\\"js_error\\\"},\\\"error\\\":0"));
        assertThat(device.step("rn RNCrashFeatures.postRNCrashEvent [\"bad\"]"), containsString("Expected BEGIN_OBJECT"));
    }
}
