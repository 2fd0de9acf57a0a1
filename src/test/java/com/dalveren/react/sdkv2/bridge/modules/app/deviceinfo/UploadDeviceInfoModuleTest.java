package com.dalveren.react.sdkv2.bridge.modules.app.deviceinfo;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GADeviceInfo in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UploadDeviceInfoModuleTest {

    @Test
    public void anUploadTaskIsStarted() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GADeviceInfo.uploadDeviceInfo [\"{\\\"categories\\\":[\\\"battery\\\",\\\"network\\\"],\\\"triggerSource\\\":\\\"rn\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":{\\\"taskID\\\":\\\""));
    }
}
