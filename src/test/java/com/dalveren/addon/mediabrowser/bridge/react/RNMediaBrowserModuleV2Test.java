package com.dalveren.addon.mediabrowser.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAMediaBrowser in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNMediaBrowserModuleV2Test {

    @Test
    public void theImageBrowserOpensOnTheMedia() {
        Device device = new Device();
        device.launch();

        String opened = device.step("rn2 GAMediaBrowser.startBrowsing [999, \"{}\"]");
        assertThat(opened, containsString("ReactRootView #"));
        int tag = RootTags.of(opened);
        assertThat(device.step("rn2 GAMediaBrowser.startBrowsing [" + tag + ", \"{\\\"mediaList\\\":[{\\\"path\\\":\\\"http://127.0.0.1:1/a.jpg\\\"}],\\\"currentIndex\\\":0}\"]"), containsString("-> start com.dalveren.app.ui.image.ImageBrowserActivity_ currentIndex=0"));
    }
}
