package com.dalveren.app.dynamic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixbevo.dynamic.data.JsonCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DynamicScannerActivityTest {

    /** Opened as ShopeePayCodeScannerRoute opens it: the page's props reach its template's data and scanning starts. */
    @Test
    public void theScannerPageHandsItsPropsToItsTemplateAndStartsScanning() {
        Intent intent = new Intent(ShopeeApplication.getInstance(), DynamicScannerActivity.class)
                .putExtra("pageId", DynamicScannerActivity.Companion.getPageId())
                .putExtra("params", "{\"abroadRegion\":\"VN\",\"supportedQrList\":[]}");

        DynamicScannerActivity activity = Robolectric.buildActivity(DynamicScannerActivity.class, intent).setup().get();

        JsonCache pageData = JsonCache.Companion.getInstance(activity.getPageName());
        assertEquals("VN", pageData.getValue("props").getAsJsonObject().get("abroadRegion").getAsString());
        assertNotNull(pageData.getValue("startScanningTs"));
    }
}
