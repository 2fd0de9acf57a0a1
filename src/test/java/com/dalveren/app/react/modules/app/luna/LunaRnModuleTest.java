package com.dalveren.app.react.modules.app.luna;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GALunaManager in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LunaRnModuleTest {

    @Test
    public void aKeyWithoutALunaFileReadsEmpty() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GALunaManager.getValue [\"{\\\"key\\\":\\\"home_banner\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":{\\\"value\\\":\\\"\\\"}}\"]"));
    }
}
