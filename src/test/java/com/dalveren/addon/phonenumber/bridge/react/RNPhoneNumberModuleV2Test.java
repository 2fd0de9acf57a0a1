package com.dalveren.addon.phonenumber.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAMobileNumber in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNPhoneNumberModuleV2Test {

    @Test
    public void aNumberIsFormattedForTheRegionAndAnEmptyOneGivesNothing() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GAMobileNumber.format [\"{\\\"number\\\":\\\"0812345678\\\",\\\"allowLandline\\\":false}\"]"), containsString("(+84) 812 345 678"));
        assertThat(device.step("rn2 GAMobileNumber.format [\"\"]"), containsString("promise resolved: [\"{}\"]"));
    }
}
