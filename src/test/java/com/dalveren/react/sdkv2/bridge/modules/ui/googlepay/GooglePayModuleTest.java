package com.dalveren.react.sdkv2.bridge.modules.ui.googlepay;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAGooglePay in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GooglePayModuleTest {

    @Test
    public void availabilityIsAnswered() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GAGooglePay.googlePayAvailability [\"{\\\"requestJson\\\":{\\\"apiVersion\\\":2,\\\"apiVersionMinor\\\":0}}\"]"), containsString("-> com.dalveren.react.sdkv2.bridge.modules.ui.googlepay.GooglePayModule.googlePayAvailability"));
        assertThat(device.step("rn2 GAGooglePay.googlePayAvailability [\"{\\\"requestJson\\\":{\\\"apiVersion\\\":2,\\\"apiVersionMinor\\\":0}}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":{\\\"availabilityStatus\\\":0}}\"]"));
    }
}
