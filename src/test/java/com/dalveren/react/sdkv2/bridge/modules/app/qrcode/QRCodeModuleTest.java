package com.dalveren.react.sdkv2.bridge.modules.app.qrcode;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAQRCodeExtractor in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class QRCodeModuleTest {

    @Test
    public void aMissingImageCannotBeDecoded() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GAQRCodeExtractor.extractQRCode [\"{\\\"url\\\":\\\"file:///sdcard/qr.png\\\"}\"]"), containsString("Bitmap decode with file:///sdcard/qr.png failed"));
    }
}
