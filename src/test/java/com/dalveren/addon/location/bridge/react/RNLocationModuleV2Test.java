package com.dalveren.addon.location.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GALocation in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNLocationModuleV2Test {

    @Test
    public void aLocationAsksForThePermissionFirst() {
        Device device = new Device();
        device.launch();

        String opened = device.step("rn2 GALocation.getCachedLocation [\"{}\"]");
        assertThat(opened, containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        int tag = RootTags.of(opened);
        assertThat(device.step("rn2 GALocation.getLocation [" + tag + ", \"{\\\"noLocationServiceHint\\\":true}\"]"), containsString("act=android.content.pm.action.REQUEST_PERMISSIONS"));
    }
}
