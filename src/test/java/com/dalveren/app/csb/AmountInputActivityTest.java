package com.dalveren.app.csb;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The amount input, opened by the SPP_AMOUNT_INPUT route with an NFC sticker's serial. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AmountInputActivityTest {

    @Test
    public void theAmountRouteOpensTheInputWithNextDisabled() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GANavigator.navigateAppRL [0, \"n/SPP_AMOUNT_INPUT\", \"{\\\"nfc_sn\\\":\\\"NFC0001\\\"}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.csb.AmountInputActivity"));
        assertThat(s0, containsString("extra_entry_refer=NfcSticker"));
        assertThat(s0, containsString("DBTextInputEditText #et_amount"));
        assertThat(s0, containsString("AppCompatButton #btn_next [disabled]"));
    }
}
