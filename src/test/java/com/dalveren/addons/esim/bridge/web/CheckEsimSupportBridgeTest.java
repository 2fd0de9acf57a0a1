package com.dalveren.addons.esim.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CheckEsimSupportBridgeTest {

    @Test
    public void checkESIMSupportIsAnsweredByTheAppOnItsOldBridgePage() {
        assertEquals("{\"data\":{\"eSIMSupported\":false},\"error\":0,\"errorMessage\":\"\"}",
                String.valueOf(new WebBridgeProbe().onOldBridgePage().call("checkESIMSupport", "{}")));
    }
}
