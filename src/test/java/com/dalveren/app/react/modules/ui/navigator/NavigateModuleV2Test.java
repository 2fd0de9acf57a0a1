package com.dalveren.app.react.modules.ui.navigator;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GANavigator in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NavigateModuleV2Test {

    @Test
    public void anExternalLinkIsHandedToTheSystem() {
        Device device = new Device();
        device.launch();

        int tag = RootTags.of(device.step("rn2 GANavigator.openExternalLink [0, \"{}\"]"));
        assertThat(device.step("rn2 GANavigator.openExternalLink [" + tag + ", \"{\\\"url\\\":\\\"https://example.test/x\\\"}\"]"), containsString("promise resolved: [\"{\\\"status\\\":1}\"]"));
    }
}
