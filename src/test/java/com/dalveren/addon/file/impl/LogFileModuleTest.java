package com.dalveren.addon.file.impl;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LogFileModuleTest {

    @Test
    public void openFileWithoutANameIsRefused() {
        assertEquals("{\"error\":1,\"errorMessage\":\"Invalid access mode.\"}",
                String.valueOf(new WebBridgeProbe().call("openFile", "{\"fileName\":\"a.txt\",\"accessMode\":5}")));
    }
}
