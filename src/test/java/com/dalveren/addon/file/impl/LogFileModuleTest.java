package com.dalveren.addon.file.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.addon.file.FileAddon;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LogFileModuleTest {

    /** The app's file addon over its own file storage: the page's openFile makes the log file it names, a file. */
    @Test
    public void openFileMakesTheLogFileInTheAppsStorage() throws Exception {
        ShopeeApplication app = ShopeeApplication.getInstance();
        FileAddon addon = app.sessionHolder.getFile();
        BridgeModule openFile = addon.createBridge(app).getModules().get(0);

        JsonObject answer = new WebBridgeProbe(app).callJsonAndWait(openFile, "{\"fileName\":\"a.txt\",\"accessMode\":2}");

        assertEquals(answer.toString(), 0, answer.get("error").getAsInt());
        assertTrue(new File(answer.getAsJsonObject("data").get("path").getAsString()).isFile());
    }
}
