package com.dalveren.addon.phonenumber.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAMobileNumber as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNPhoneNumberModuleTest {

    @Test
    public void aNumberIsFormattedForTheRegionAndAnEmptyOneGivesNothing() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAMobileNumber.format [\"{\\\"number\\\":\\\"0812345678\\\",\\\"allowLandline\\\":false}\"]"), containsString("(+84) 812 345 678"));
        assertThat(device.step("rn GAMobileNumber.format [\"\"]"), containsString("promise resolved: [\"{}\"]"));
    }
}
