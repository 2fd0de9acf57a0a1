package com.ixbevo.nfc.kyc;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The NFC KYC screen: with a card id typed, Mock NFC asks the system for a photo. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NfcKycDemoActivityTest {

    @Test
    public void mockNfcAsksForAFile() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.ixbevo.nfc.kyc.NfcKycDemoActivity");
        assertThat(s0, containsString("-> start com.ixbevo.nfc.kyc.NfcKycDemoActivity"));
        assertThat(s0, containsString("#et_cardId hint=\"Card ID\""));
        assertThat(s0, containsString("#bt_start_NFC \"Start NFC\""));
        device.step("type et_cardId 3201234567890001");

        String s2 = device.step("tap bt_mock_NFC");
        assertThat(s2, containsString("act=android.intent.action.GET_CONTENT typ=*/*"));
    }
}
