package com.dalveren.addon.filepreview.bridge.web;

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
public class FilePreviewWebBridgeTest {

    @Test
    public void previewFileOpensTheFilePreviewScreenWithThePagesFileAndAnswersThePage() {
        WebBridgeProbe page = new WebBridgeProbe();
        assertEquals("{\"error\":0,\"errorMessage\":\"\"}", String.valueOf(
                page.call("previewFile", "{\"url\":\"https://files.test/invoice.pdf\",\"fileName\":\"invoice.pdf\",\"headers\":{\"Authorization\":\"t1\"}}", 2_000)));
        Intent started = shadowOf(page.screen).getNextStartedActivity();
        assertEquals("com.dalveren.app.ui.filepreview.FilePreviewActivity_", String.valueOf(started.getComponent() != null ? started.getComponent().getClassName() : started.getAction()));
        assertEquals("invoice.pdf", started.getStringExtra("fileName"));
    }
}
