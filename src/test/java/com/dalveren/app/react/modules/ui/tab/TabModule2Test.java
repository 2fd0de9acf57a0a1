package com.dalveren.app.react.modules.ui.tab;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GATab in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TabModule2Test {

    @Test
    public void aTabIconIsSwitchedOnlyOnTheHomeScreen() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GATab.switchTabIcon [0, \"{\\\"tab\\\":\\\"me\\\",\\\"iconState\\\":2}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1}\"]"));
    }
}
