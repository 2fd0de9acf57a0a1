package com.ixbevo.addons.common.loading;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPRNLoading (the ShopeePay plugin) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SppRnLoadingModuleTest {

    @Test
    public void theLoadingShowsOnItsScreenAndAnotherScreensIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn SPPRNLoading.showLoading [99, \"{\\\"loadingConfig\\\":1}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"ReactTag not matched\\\"}\"]"));
        assertThat(device.step("rn SPPRNLoading.showLoading [0, \"{\\\"loadingConfig\\\":1}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn SPPRNLoading.hideLoading [0, null]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
    }
}
