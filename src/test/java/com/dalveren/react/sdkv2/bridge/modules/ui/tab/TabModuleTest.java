package com.dalveren.react.sdkv2.bridge.modules.ui.tab;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GATab's base (the fork SDK's tab module) in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TabModuleTest {

    @Test
    public void aTabIconIsSwitchedOnlyOnTheHomeScreen() {
        Device device = new Device();
        device.launch();

        int tag = RootTags.of(device.step("rn2 GATab.switchTabIcon [0, \"{}\"]"));
        assertThat(device.step("rn2 GATab.switchTabIcon [" + tag + ", \"{\\\"tab\\\":\\\"me\\\",\\\"iconState\\\":2}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1}\"]"));
    }
}
