package com.ixbevo.addons.common.loading;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPRNLoading (the ShopeePay plugin) in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SppRnLoadingModule73Test {

    @Test
    public void theLoadingShowsOnItsScreen() {
        Device device = new Device();
        device.launch();

        int tag = RootTags.of(device.step("rn2 SPPRNLoading.hideLoading [0, null]"));
        assertThat(device.step("rn2 SPPRNLoading.showLoading [" + tag + ", \"{\\\"loadingConfig\\\":1}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
    }
}
