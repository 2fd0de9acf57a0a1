package com.dalveren.addon.filepicker.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.filepicker.FilePickerBridge;
import com.dalveren.addon.filepicker.proto.FileData;
import com.dalveren.addon.filepicker.proto.FilePickerCallback;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickFileBridgeTest {

    @Test
    public void thePickedFilesAreSentToThePageAndARequestWithoutTypesFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> asked = new ArrayList<>();
        FilePickerBridge picker = Fakes.of(FilePickerBridge.class, (method, args) -> {
            asked.add(args[1]);
            ArrayList<FileData> files = new ArrayList<>();
            files.add(new FileData("file:///data/a.pdf", 42));
            ((FilePickerCallback) args[3]).onFilesPicked(files);
            return null;
        });
        WebBridgeProbe page = new WebBridgeProbe(RuntimeEnvironment.getApplication());

        JsonObject picked = page.callJson(new PickFileBridge(activity, picker), "{\"fileTypes\":[\"application/pdf\"]}");
        JsonObject invalid = page.callJson(new PickFileBridge(activity, picker), "{}");

        assertEquals(List.of(List.of("application/pdf")), asked);
        assertEquals(0, picked.get("error").getAsInt());
        assertEquals("file:///data/a.pdf", picked.getAsJsonObject("data").getAsJsonArray("files").get(0).getAsJsonObject().get("url").getAsString());
        assertEquals("Invalid request data", invalid.get("errorMessage").getAsString());
    }
}
