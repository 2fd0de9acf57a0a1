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
public class ReadFileBridgeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readFromFileAnswersTheFirstLengthCharactersOfTheOpenFile() throws Exception {
        ShopeeAppInstance.install();
        Application app = RuntimeEnvironment.getApplication();
        new File(folder.getRoot(), "log").mkdirs();
        Files.write(new File(folder.getRoot(), "log/r.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        FileManager manager = TempFileStorage.logManager(folder.getRoot());
        String id = TempFileStorage.open(manager, "r.txt", 0);
        ReadFileBridge bridge = new ReadFileBridge(app, manager);

        JsonObject answer = new WebBridgeProbe(app).callJsonAndWait(bridge, "{\"id\":\"" + id + "\",\"length\":2}");

        assertEquals(answer.toString(), 0, answer.get("error").getAsInt());
        assertEquals("he", answer.getAsJsonObject("data").get("data").getAsString());
    }
}
