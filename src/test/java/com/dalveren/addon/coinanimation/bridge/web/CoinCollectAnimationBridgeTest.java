package com.dalveren.addon.coinanimation.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CoinCollectAnimationBridgeTest {

    @Test
    public void showCoinCollectAnimationIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"errorCode\":1,\"error\":1,\"errorMessage\":\"Coins to add should be more than 0\"}",
                String.valueOf(new WebBridgeProbe().call("showCoinCollectAnimation", "{\"currentCoins\":40,\"coinsToAdd\":0}")));
    }
}
