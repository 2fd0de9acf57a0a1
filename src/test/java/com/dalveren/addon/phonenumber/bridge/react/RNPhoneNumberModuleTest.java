package com.dalveren.addon.phonenumber.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.phonenumber.impl.PhoneNumberFormatter;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.phonenumber.PhoneConfig;
import com.dalveren.phonenumber.RegionUrls;
import com.dalveren.react.testing.ShadowMMKV;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

    @Test
    public void numbersQueuedWhileTheValidatorLoadsAreCheckedWithTheirOwnConfig() {
        Device device = new Device();
        device.launch();
        PhoneNumberFormatter formatter = new PhoneNumberFormatter(ShopeeApplication.getInstance(), RegionUrls.INSTANCE.defaultEnvironment());
        List<String> answers = new CopyOnWriteArrayList<>();

        formatter.selectPhoneNumber("+84123", new PhoneConfig(true, 1), (number, region) -> answers.add("landline allowed: " + number));
        formatter.selectPhoneNumber("+842838123456", new PhoneConfig(false, 1), (number, region) -> answers.add("no landline: " + number));
        for (int i = 0; i < 100 && answers.size() < 2; i++) {
            device.step("wait 200");
        }
        assertThat(answers, hasItem("no landline: null"));
    }
}
