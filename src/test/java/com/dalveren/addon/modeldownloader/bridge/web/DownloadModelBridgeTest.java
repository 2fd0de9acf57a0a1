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
public class DownloadModelBridgeTest {

    @Test
    public void dsDownloadModelIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"statusCode\":300,\"data\":{},\"statusMessage\":\"appnameRegion, productLine and modelType value expected in request params but received null in at least one param\"}",
                String.valueOf(new WebBridgeProbe().call("dsDownloadModel", "{\"productLine\":\"shopee-food\"}")));
    }
}
