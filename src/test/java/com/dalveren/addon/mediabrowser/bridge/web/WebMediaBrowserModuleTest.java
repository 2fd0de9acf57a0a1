package com.dalveren.addon.mediabrowser.bridge.web;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.beeasy.toppay.start.PageWebView;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, PageWebView.class}, instrumentedPackages = "com.tencent.mmkv")
public class WebMediaBrowserModuleTest {

    @Test
    public void fullScreenImageFromTheHomesWebWidgetOpensThePagesImages() {
        Device device = WebBridgeProbe.signedInHome();
        assertThat(device.step("web fullScreenImage {\"imageUrls\":[\"a.jpg\",\"b.jpg\"],\"currentIndex\":1}"),
                containsString("-> start com.dalveren.app.ui.image.ImageBrowserActivity_ currentIndex=1 isMuted=true"
                        + " mediaList=[MediaData{path=a.jpg, type=0}, MediaData{path=b.jpg, type=0}]"));
    }
}
