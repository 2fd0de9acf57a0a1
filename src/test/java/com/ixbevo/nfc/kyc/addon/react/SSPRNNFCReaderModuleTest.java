package com.ixbevo.nfc.kyc.addon.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPNFCReader (the NFC reader plugin) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SSPRNNFCReaderModuleTest {

    @Test
    public void aDeviceWithoutNfcSaysSoAndAnotherScreensReadIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn SPPNFCReader.detectNFCAvailable []"), containsString("promise resolved: [\"{\\\"error\\\":2,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn SPPNFCReader.readICCardInfo [1, \"{\\\"cardID\\\":\\\"0791\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":2002,\\\"errorMessage\\\":\\\"reactTag not match\\\"}\"]"));
    }
}
