package com.dalveren.react.sdkv2.activity;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The V2 React page with its root view. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReactActivityTest {

    @Test
    public void thePageShowsItsRoot() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.react.sdkv2.activity.ReactActivity");
        assertThat(s0, containsString("-> start com.dalveren.react.sdkv2.activity.ReactActivity"));
        assertThat(s0, containsString("ReactRootView"));
    }
}
