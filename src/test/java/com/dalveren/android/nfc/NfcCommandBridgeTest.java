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
public class NfcCommandBridgeTest {

    @Test
    public void sendCommandWithoutATagAnswersThatNfcIsNotReady() {
        assertEquals("{\"error\":1,\"data\":{\"tagId\":\"\",\"command\":\"00A40400\",\"response\":\"\"},\"errorMessage\":\"NFC is not ready yet\"}",
                String.valueOf(new WebBridgeProbe().call("sendCommand", "{\"command\":\"00A40400\"}")));
    }
}
