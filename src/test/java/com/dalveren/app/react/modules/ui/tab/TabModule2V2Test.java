package com.dalveren.app.react.modules.ui.tab;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GATab in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TabModule2V2Test {

    @Test
    public void theTabBarIsShownOrHiddenOnlyOnTheHomeScreen() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GATab.showHideTabBar [1, \"{\\\"shouldShow\\\":false,\\\"animationDurationInMilliSec\\\":300}\"]"), containsString("-> com.dalveren.app.react.modules.ui.tab.TabModule2V2.showHideTabBar"));
    }
}
