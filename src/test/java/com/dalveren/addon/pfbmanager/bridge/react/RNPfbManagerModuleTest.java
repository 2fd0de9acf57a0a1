package com.dalveren.addon.pfbmanager.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAPFBManager as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNPfbManagerModuleTest {

    @Test
    public void aBuildIsSetAndNoneIsLoaded() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAPFBManager.setPFB [\"{\\\"displayName\\\":\\\"dev\\\",\\\"baseURL\\\":\\\"http://127.0.0.1:8080\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn GAPFBManager.getLoadedPFB [\"{}\"]"), containsString("{\\\"loadedPFB\\\":\\\"\\\"}"));
    }
}
