package com.dalveren.android.nfc;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NfcDetectingBridgeTest {

    @Test
    public void detectNfcSupportIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":1,\"errorMessage\":\"Nfc is not supported\"}",
                String.valueOf(new WebBridgeProbe().call("detectNfcSupport", "{\"shouldTurnOnNfc\":false,\"bridgeVersion\":\"2\"}")));
    }
}
