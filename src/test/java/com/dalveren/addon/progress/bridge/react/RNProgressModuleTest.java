package com.dalveren.addon.progress.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAProgress as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNProgressModuleTest {

    @Test
    public void theLoadingShowsAndHides() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAProgress.showLoading [0, \"{\\\"text\\\":\\\"Loading\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"status\\\":1}\"]"));
        assertThat(device.step("rn GAProgress.hideLoading [0]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"status\\\":1}\"]"));
    }
}
