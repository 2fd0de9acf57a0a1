package com.dalveren.react.sdk.bridge.modules.ui.googlepay;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAGooglePay in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GooglePayModuleTest {

    @Test
    public void availabilityIsAnsweredAndARequestWithoutJsonIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAGooglePay.googlePayAvailability [\"{\\\"requestJson\\\":{\\\"apiVersion\\\":2,\\\"apiVersionMinor\\\":0}}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":{\\\"availabilityStatus\\\":0}}\"]"));
        assertThat(device.step("rn GAGooglePay.googlePayAvailability [\"{}\"]"), containsString("{\\\"error\\\":1,"));
    }
}
