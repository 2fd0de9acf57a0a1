package com.dalveren.addon.filepreview.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.app.ui.filepreview.FilePreviewActivity_;
import com.dalveren.app.ui.filepreview.FilePreviewNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilePreviewWebBridgeTest {

    @Test
    public void previewFileOpensThePreviewScreenWithThePagesUrlNameAndHeaders() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FilePreviewWebBridge module = new FilePreviewWebBridge(page, new FilePreviewNavigator(page));

        new WebBridgeProbe(page).callJson(module,
                "{\"url\":\"https://files.test/invoice.pdf\",\"fileName\":\"invoice.pdf\",\"headers\":{\"Authorization\":\"t1\"}}");
        String refused = new WebBridgeProbe(page).callJson(module, "{\"fileName\":\"x.pdf\"}").get("errorMessage").getAsString();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("previewFile", module.getModuleName());
        assertEquals(FilePreviewActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("https://files.test/invoice.pdf", started.getStringExtra("uri"));
        assertEquals("invoice.pdf", started.getStringExtra("fileName"));
        assertEquals("{\"Authorization\":\"t1\"}", started.getStringExtra("headers"));
        assertEquals("Request object or URL is null", refused);
    }
}
