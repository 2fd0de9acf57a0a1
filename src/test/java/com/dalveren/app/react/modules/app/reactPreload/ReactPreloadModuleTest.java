package com.dalveren.app.react.modules.app.reactPreload;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** ReactPreload in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReactPreloadModuleTest {

    @Test
    public void noPreloadedPageToRemove() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn ReactPreload.remove [\"{\\\"moduleName\\\":\\\"@shopee-rn/wallet/ORDER\\\"}\"]"), containsString("No preloaded page"));
        assertThat(device.step("rn ReactPreload.removeAll [\"{}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
    }
}
