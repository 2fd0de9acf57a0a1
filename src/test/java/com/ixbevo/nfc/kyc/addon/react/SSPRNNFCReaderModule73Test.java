package com.ixbevo.nfc.kyc.addon.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPNFCReader (the NFC reader plugin) in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SSPRNNFCReaderModule73Test {

    @Test
    public void aDeviceWithoutNfcSaysSo() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 SPPNFCReader.detectNFCAvailable []"), containsString("promise resolved: [\"{\\\"error\\\":2,\\\"errorMessage\\\":\\\"\\\"}\"]"));
    }
}
