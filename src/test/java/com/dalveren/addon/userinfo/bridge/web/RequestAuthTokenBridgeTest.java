package com.dalveren.addon.userinfo.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RequestAuthTokenBridgeTest {

    @Test
    public void requestAuthTokenIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"data\":{\"error\":-100},\"error\":1,\"errorMessage\":\"System error. Please try again later.\"}",
                String.valueOf(new WebBridgeProbe().call("requestAuthToken", "{\"productId\":\"shop\"}")));
    }
}
