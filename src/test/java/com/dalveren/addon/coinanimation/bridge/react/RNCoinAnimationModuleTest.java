package com.dalveren.addon.coinanimation.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** CoinAnimation as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNCoinAnimationModuleTest {

    @Test
    public void theCoinOverlayShowsTheAddedCoinsAndAnEmptyRequestIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn CoinAnimation.show [0, \"{\\\"currentCoins\\\":10,\\\"coinsToAdd\\\":5}\"]"), containsString("TextView \"+5 coins\""));
        assertThat(device.step("rn CoinAnimation.show [0, \"\"]"), containsString("Request must not be null"));
    }
}
