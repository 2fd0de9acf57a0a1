package com.ixbevo.nfc.kyc;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The NFC KYC screen with its card fields and buttons. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NfcKycDemoActivityTest {

    @Test
    public void theCardFieldsShow() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.ixbevo.nfc.kyc.NfcKycDemoActivity");
        assertThat(s0, containsString("-> start com.ixbevo.nfc.kyc.NfcKycDemoActivity"));
        assertThat(s0, containsString("#et_cardId hint=\"Card ID\""));
        assertThat(s0, containsString("#bt_start_NFC \"Start NFC\""));
    }
}
