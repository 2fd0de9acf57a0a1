package com.dalveren.app.react.modules.app.bundle;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GABundleManager in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BundleManagerModuleV2Test {

    @Test
    public void bundlesAreLoadedAndAnEmptyListIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GABundleManager.loadBundles [\"{\\\"bundles\\\":[\\\"@shopee-rn/wallet\\\"]}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":{\\\"bundles\\\":[\\\"@shopee-rn/wallet\\\"]}}\"]"));
        assertThat(device.step("rn GABundleManager.loadBundles [\"{}\"]"), containsString("Bundle list must not be null or empty"));
    }
}
