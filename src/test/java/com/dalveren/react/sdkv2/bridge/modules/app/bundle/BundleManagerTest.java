package com.dalveren.react.sdkv2.bridge.modules.app.bundle;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GABundleManager in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BundleManagerTest {

    @Test
    public void syncAndReloadReachTheBundleImplementation() {
        Device device = new Device();
        device.launch();

        String out = device.step("rn2 GABundleManager.sync []");
        assertThat(out, containsString("-> com.dalveren.react.sdkv2.bridge.modules.app.bundle.BundleManager.sync"));
        assertThat(out, org.hamcrest.CoreMatchers.not(containsString("! the call threw")));
        assertThat(device.step("rn2 GABundleManager.reload [\"{}\"]"), org.hamcrest.CoreMatchers.not(containsString("! the call threw")));
    }

    @Test
    public void syncAndReloadSettleTheirPromise() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GABundleManager.sync []"), containsString("promise resolved"));
        assertThat(device.step("rn2 GABundleManager.reload [\"{}\"]"), containsString("promise resolved"));
    }
}
