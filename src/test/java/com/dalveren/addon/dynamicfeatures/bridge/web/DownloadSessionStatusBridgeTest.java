package com.dalveren.addon.dynamicfeatures.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DownloadSessionStatusBridgeTest {

    @Test
    public void theStatusOfTheDownloadSessionThePageStartedIsAnswered() {
        WebBridgeProbe page = new WebBridgeProbe();
        assertEquals("{\"error\":1,\"errorMessage\":\"Download session cannot be found\"}",
                String.valueOf(page.call("getDFModulesDownloadSessionStatus", "{\"moduleNames\":[\"live\"]}")));
        page.call("downloadDFModules", "{\"moduleNames\":[\"live\"]}");
        assertEquals("{\"data\":{\"sessionId\":1,\"status\":5,\"errorCode\":0,\"bytesDownloaded\":0,\"totalBytesToDownload\":0,\"moduleNames\":[\"live\"]},\"error\":0,\"errorMessage\":\"\"}",
                String.valueOf(page.call("getDFModulesDownloadSessionStatus", "{\"moduleNames\":[\"live\"]}")));
    }
}
