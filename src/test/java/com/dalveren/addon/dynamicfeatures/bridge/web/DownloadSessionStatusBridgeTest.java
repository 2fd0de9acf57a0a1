package com.dalveren.addon.dynamicfeatures.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        // The split install manager numbers sessions once per process: the id is the one it gave this download.
        String status = String.valueOf(page.call("getDFModulesDownloadSessionStatus", "{\"moduleNames\":[\"live\"]}"));
        assertTrue(status, status.matches("\\{\"data\":\\{\"sessionId\":\\d+,\"status\":5,\"errorCode\":0,\"bytesDownloaded\":0,\"totalBytesToDownload\":0,\"moduleNames\":\\[\"live\"]},\"error\":0,\"errorMessage\":\"\"}"));
    }
}
