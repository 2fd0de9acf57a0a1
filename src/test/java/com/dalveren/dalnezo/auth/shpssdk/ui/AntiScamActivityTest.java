package com.dalveren.dalnezo.auth.shpssdk.ui;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The anti-scam screen, once the pay SDK is set up at launch: its list of risky apps and the turn-off button. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AntiScamActivityTest {

    @Test
    public void theOpenedScreenOffersToTurnOffTheRiskyApps() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.dalnezo.auth.shpssdk.ui.AntiScamActivity") + device.step("wait 2000");
        assertThat(s0, containsString("-> start com.dalveren.dalnezo.auth.shpssdk.ui.AntiScamActivity"));
        assertThat(s0, containsString("PButton #exception_turn_off"));
    }
}
