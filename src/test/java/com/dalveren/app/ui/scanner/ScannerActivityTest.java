package com.dalveren.app.ui.scanner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.scanner.ZBarScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ScannerActivityTest {

    /** The scanner page runs the camera while it is in front and lets it go when it leaves. */
    @Test
    public void theCameraRunsWhileThePageIsResumed() {
        ActivityController<ScannerActivity_> controller = Robolectric.buildActivity(ScannerActivity_.class).setup();
        ZBarScannerView scanner = controller.get().findViewById(R.id.scan_control);
        assertNotNull(scanner.cameraController.camera);
        assertTrue(scanner.frameProcessor.active);

        controller.pause();

        assertNull(scanner.cameraController.camera);
        assertFalse(scanner.frameProcessor.active);
    }
}
