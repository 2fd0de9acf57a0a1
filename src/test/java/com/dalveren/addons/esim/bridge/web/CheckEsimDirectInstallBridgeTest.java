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
public class CheckEsimDirectInstallBridgeTest {

    @Test
    public void checkESIMDirectInstallSupportIsAnsweredByTheAppOnItsOldBridgePage() {
        assertEquals("{\"data\":{\"eSIMDirectInstallSupported\":false},\"error\":0,\"errorMessage\":\"\"}",
                String.valueOf(new WebBridgeProbe().onOldBridgePage().call("checkESIMDirectInstallSupport", "{}")));
    }
}
