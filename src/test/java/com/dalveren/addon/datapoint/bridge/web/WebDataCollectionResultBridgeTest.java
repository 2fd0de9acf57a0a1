package com.dalveren.addon.datapoint.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WebDataCollectionResultBridgeTest {

    @Test
    public void startDataCollectionWithResultIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":1,\"errorMessage\":\"No provider found for some content types\"}",
                String.valueOf(new WebBridgeProbe().call("startDataCollectionWithResult", "{\"contentTypes\":[\"sms\"]}")));
    }
}
