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
public class WriteFileBridgeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writeToFileWritesTheDataThroughTheOpenHandle() throws Exception {
        ShopeeAppInstance.install();
        Application app = RuntimeEnvironment.getApplication();
        FileManager manager = TempFileStorage.logManager(folder.getRoot());
        String id = TempFileStorage.open(manager, "w.txt", 2);
        WriteFileBridge bridge = new WriteFileBridge(app, manager);

        JsonObject answer = new WebBridgeProbe(app).callJsonAndWait(bridge, "{\"id\":\"" + id + "\",\"data\":\"hello\"}");

        assertEquals(answer.toString(), 0, answer.get("error").getAsInt());
        assertEquals("hello", new String(Files.readAllBytes(new File(folder.getRoot(), "log/w.txt").toPath()), StandardCharsets.UTF_8));
    }
}
