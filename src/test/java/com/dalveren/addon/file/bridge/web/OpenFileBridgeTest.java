package com.dalveren.addon.file.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.file.impl.FileManager;
import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.addon.testing.TempFileStorage;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenFileBridgeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void openFileOpensTheLogFileForWritingAndAnswersItsIdAndPath() throws Exception {
        ShopeeAppInstance.install();
        Application app = RuntimeEnvironment.getApplication();
        OpenFileBridge bridge = new OpenFileBridge(app, TempFileStorage.logManager(folder.getRoot()));

        JsonObject answer = new WebBridgeProbe(app).callJsonAndWait(bridge, "{\"fileName\":\"a.txt\",\"accessMode\":2}");

        assertEquals("openFile", bridge.getModuleName());
        assertEquals(answer.toString(), 0, answer.get("error").getAsInt());
        assertEquals(new File(folder.getRoot(), "log/a.txt").getAbsolutePath(), answer.getAsJsonObject("data").get("path").getAsString());
        assertEquals(true, new File(folder.getRoot(), "log/a.txt").exists());
    }
}
