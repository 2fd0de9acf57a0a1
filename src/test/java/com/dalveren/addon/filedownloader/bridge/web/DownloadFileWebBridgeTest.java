package com.dalveren.addon.filedownloader.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DownloadFileWebBridgeTest {

    @Test
    public void downloadFileIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":0,\"errorMessage\":\"\"}",
                String.valueOf(new WebBridgeProbe().call("downloadFile", "{\"url\":\"https://files.test/a/b\",\"fileName\":\"report.csv\",\"headers\":{\"Cookie\":\"x=1\",\"X-Trace\":\"7\"}}")));
    }
}
