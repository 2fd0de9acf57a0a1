package com.dalveren.app.react.modules.app.notification;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GANotiRegister in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NotiRegisterModuleV2Test {

    @Test
    public void taskNamesAreRegisteredAndAMalformedListIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GANotiRegister.registerNotiTaskNames [\"{\\\"notiTaskNames\\\":[\\\"order_update\\\"]}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0}\"]"));
        assertThat(device.step("rn2 GANotiRegister.registerNotiTaskNames [\"{\\\"notiTaskNames\\\":\"]"), containsString("promise resolved: [\"{\\\"error\\\":1}\"]"));
    }

    @Test
    public void anEmptyRequestIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GANotiRegister.registerNotiTaskNames [\"\"]"), containsString("promise resolved: [\"{\\\"error\\\":1}\"]"));
    }
}
