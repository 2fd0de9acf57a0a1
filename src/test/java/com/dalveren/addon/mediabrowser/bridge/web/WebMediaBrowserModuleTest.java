package com.dalveren.addon.mediabrowser.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import android.content.Intent;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WebMediaBrowserModuleTest {

    @Test
    public void fullScreenImageOpensThePagesImagesOnTheOldBridgePage() {
        WebBridgeProbe page = new WebBridgeProbe().onOldBridgePage();
        page.call("fullScreenImage", "{\"imageUrls\":[\"a.jpg\",\"b.jpg\"],\"currentIndex\":1}", 1_000);
        Intent started = shadowOf(page.screen).getNextStartedActivity();
        assertEquals("com.dalveren.app.ui.image.ImageBrowserActivity_", started.getComponent().getClassName());
    }
}
