package com.dalveren.app.ui.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.scanner.ZBarScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ScannerActivity_Test {

    /** The scanner route opens the page; the first code its scanner view reports goes back as the "result" extra. */
    @Test
    public void aScannedBarCodeIsReturnedAsTheResult() {
        ScannerActivity_ activity = Robolectric.buildActivity(ScannerActivity_.class,
                new Intent(ShopeeApplication.getInstance(), ScannerActivity_.class)).setup().get();
        ZBarScannerView scanner = activity.findViewById(R.id.scan_control);

        scanner.getListener().onScanResult(Arrays.asList("qr-text"), Arrays.asList("8934567890123"));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("8934567890123", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
