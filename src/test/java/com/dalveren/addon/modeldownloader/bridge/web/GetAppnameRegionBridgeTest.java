package com.dalveren.addon.modeldownloader.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GetAppnameRegionBridgeTest {

    @Test
    public void dsGetAppnameRegionIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"statusCode\":200,\"data\":{\"appnameRegion\":\"_\"},\"statusMessage\":\"AppnameRegion retrieved successfully\"}",
                String.valueOf(new WebBridgeProbe().call("dsGetAppnameRegion", "{\"productLine\":\"shopee-food\"}")));
    }
}
