package com.dalveren.addon.progress.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAProgress in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNProgressModuleV2Test {

    @Test
    public void theLoadingShowsAndHides() {
        Device device = new Device();
        device.launch();

        String opened = device.step("rn2 GAProgress.hideLoading [999]");
        assertThat(opened, containsString("ReactRootView #"));
        int tag = RootTags.of(opened);
        assertThat(device.step("rn2 GAProgress.showLoading [" + tag + ", \"{\\\"text\\\":\\\"Loading\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"status\\\":1}\"]"));
        assertThat(device.step("rn2 GAProgress.hideLoading [" + tag + "]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"status\\\":1}\"]"));
    }
}
