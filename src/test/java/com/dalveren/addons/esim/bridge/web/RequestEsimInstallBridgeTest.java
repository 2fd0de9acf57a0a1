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
public class RequestEsimInstallBridgeTest {

    @Test
    public void requestESIMInstallIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":2,\"errorMessage\":\"eSIM is not supported on this device\"}",
                String.valueOf(new WebBridgeProbe().onOldBridgePage().call("requestESIMInstall", "{\"activationCode\":\"LPA:1$smdp.example.com$CODE\"}")));
    }
}
