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
    public void anImageThatIsNotThereIsAnsweredByTheCodeReader() {
        Device device = new Device();
        device.launch();

        // An image that is not on the device: the app's code reader answers that it could not load it.
        assertThat(device.step("rn GAQRCodeExtractor.extractQRCode [\"{\\\"url\\\":\\\"file:///sdcard/qr.png\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"Bitmap decode with file:///sdcard/qr.png failed\\\"}\"]"));
    }
}
