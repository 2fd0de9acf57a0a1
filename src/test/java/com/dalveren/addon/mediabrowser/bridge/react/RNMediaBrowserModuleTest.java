package com.dalveren.addon.mediabrowser.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAMediaBrowser as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNMediaBrowserModuleTest {

    @Test
    public void theImageBrowserOpensOnTheMedia() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAMediaBrowser.startBrowsing [0, \"{\\\"mediaList\\\":[{\\\"path\\\":\\\"http://127.0.0.1:1/a.jpg\\\"}],\\\"currentIndex\\\":0}\"]"), containsString("-> start com.dalveren.app.ui.image.ImageBrowserActivity_ currentIndex=0"));
    }
}
