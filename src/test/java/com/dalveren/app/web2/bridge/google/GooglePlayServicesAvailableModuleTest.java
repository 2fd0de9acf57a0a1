package com.dalveren.app.web2.bridge.google;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GooglePlayServicesAvailableModuleTest {

    @Test
    public void areGooglePlayServicesAvailableIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":1,\"errorMessage\":\"Play Services status: 1\"}",
                String.valueOf(new WebBridgeProbe().call("areGooglePlayServicesAvailable", "{}")));
    }
}
