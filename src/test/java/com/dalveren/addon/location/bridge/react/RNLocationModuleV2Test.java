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
    public void getLocationResolvesWithTheFixOnceTheLocationPermissionIsAllowed() {
        Device device = new Device();
        device.launch();

        String getLocation = "rn2 GALocation.getLocation [" + RootTags.of(device.step("rn2 GALocation.getCachedLocation [\"{}\"]")) + ", \"{\\\"noLocationServiceHint\\\":true}\"]";
        assertThat(device.step(getLocation), containsString("permission prompt for com.dalveren.react.sdkv2.activity.ReactActivity"));
        device.step("allow");
        assertThat(device.step("location 1.29 103.85"), containsString("promise resolved: [\"{\\\"status\\\":1,\\\"latitude\\\":1.29,\\\"longitude\\\":103.85,\\\"error\\\":0}\"]"));
    }
}
