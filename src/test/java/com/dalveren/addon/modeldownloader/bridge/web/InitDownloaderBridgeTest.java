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
public class InitDownloaderBridgeTest {

    @Test
    public void dsInitDownloaderIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"statusCode\":300,\"data\":{},\"statusMessage\":\"cdnUrl value expected in request params but received null\"}",
                String.valueOf(new WebBridgeProbe().call("dsInitDownloader", "{\"productLine\":\"shopee-food\"}")));
    }
}
