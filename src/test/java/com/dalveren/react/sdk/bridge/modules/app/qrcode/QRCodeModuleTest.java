package com.dalveren.react.sdk.bridge.modules.app.qrcode;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAQRCodeExtractor (ShopeeReactPackage's) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class QRCodeModuleTest {

    @Test
    public void theLoadedImageReachesTheCodeReader() {
        Device device = new Device();
        device.launch();

        // The image loads; the code reader (Scan Kit, absent here) finds no code in it.
        assertThat(device.step("rn GAQRCodeExtractor.extractQRCode [\"{\\\"url\\\":\\\"android.resource://com.beeasy.toppay/drawable/lucky_video_stitch_rectangle\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"code decode failed\\\"}\"]"));
    }
}
