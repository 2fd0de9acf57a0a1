package com.ixtefen.rnrecyclerview.libraryv2.sticky2.parallax;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** ParallaxHeaderContainer made through the V2 instance's UI manager, as JavaScript makes it. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReactParallaxHeaderContainerViewManagerTest {

    @Test
    public void isMadeThroughTheUIManager() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view2 ParallaxHeaderContainer {\"headerHeight\": 100, \"stopY\": 20}"), containsString("ParallaxHeaderLayout #1002"));
    }
}
