package com.dalveren.app.dre;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The DRE debug screen with its module and download fields. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DREDebugActivityTest {

    @Test
    public void theDebugFieldsShow() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.dre.DREDebugActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.dre.DREDebugActivity"));
        assertThat(s0, containsString("#moduleNameView \"chatModule\""));
        assertThat(s0, containsString("#downloadButton \"Download\""));
    }
}
