package com.dalveren.addon.fileloader.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNFileLoaderModuleV2Test {

    @Test
    public void loadTextAssetResolvesWithTheLoadedFileAsJsonText() {
        List<String> asked = new ArrayList<>();
        RNFileLoaderModuleV2 module = new RNFileLoaderModuleV2(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), (fileUrl, callback) -> {
                    asked.add(fileUrl);
                    JsonObject result = new JsonObject();
                    result.addProperty("text", "hello");
                    callback.onResult(result);
                });
        List<Object> answers = new ArrayList<>();

        module.loadTextAsset("config/rules.json", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals(List.of("config/rules.json"), asked);
        assertEquals(List.of("{\"text\":\"hello\"}"), answers);
        assertEquals("GAFileLoader", module.getName());
    }
}
