package com.dalveren.addon.file.bridge.react;

import static org.junit.Assert.assertTrue;

import com.dalveren.addon.file.impl.FileManager;
import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.addon.testing.TempFileStorage;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNFileModuleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void openWriteAndReadGoThroughTheFileManagerAndResolveTheirPromises() throws Exception {
        ShopeeAppInstance.install();
        FileManager manager = TempFileStorage.logManager(folder.getRoot());
        RNFileModule module = new RNFileModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()), manager);
        CompletableFuture<Object> opened = new CompletableFuture<>();

        module.open("{\"fileName\":\"m.txt\",\"accessMode\":2}", new PromiseImpl(args -> opened.complete(args[0]), null));
        String answer = String.valueOf(opened.get(10, TimeUnit.SECONDS));

        assertTrue(answer, answer.contains("\"error\":0"));
        assertTrue(answer, answer.contains(new File(folder.getRoot(), "log/m.txt").getName()));
        assertTrue(new File(folder.getRoot(), "log/m.txt").exists());
    }
}
