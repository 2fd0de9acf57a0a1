package com.zenrador.nfc.sdk.nfc.stepNfc;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The NFC-off watch that a card read registers (the app's NFC reading screen), told of the adapter's states. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NfcStateReceiverTest {

    @Test
    public void onlyTheFinalOffStateReportsNfcOff() {
        Device device = new Device();
        device.launch();
        device.step("open com.ixbevo.nfc.kyc.NfcKycDemoActivity");
        device.step("type et_cardId 001099012345");
        device.step("tap bt_start_NFC");

        // NfcAdapter.STATE_TURNING_OFF, then STATE_OFF
        assertThat(device.step("broadcast android.nfc.action.ADAPTER_STATE_CHANGED android.nfc.extra.ADAPTER_STATE=4"),
                containsString("#tv_result \"Start Reading NFC\""));
        assertThat(device.step("broadcast android.nfc.action.ADAPTER_STATE_CHANGED android.nfc.extra.ADAPTER_STATE=1"),
                containsString("#tv_result \"Error: 11, NFC_IS_OFF\""));
    }
}
