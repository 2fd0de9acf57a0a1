package com.dalveren.android.nfc.brizzi;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BrizziBridgeModuleTest {

    @Test
    public void brizziCardIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":1,\"errorMessage\":\"NFC is not available\"}",
                String.valueOf(new WebBridgeProbe().call("brizziCard", "{\"token\":\"t\",\"consumerSecret\":\"s\",\"userName\":\"u\",\"command\":\"GET_BALANCE\"}")));
    }
}
