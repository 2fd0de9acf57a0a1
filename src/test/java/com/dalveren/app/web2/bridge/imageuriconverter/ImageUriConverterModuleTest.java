package com.dalveren.app.web2.bridge.imageuriconverter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageUriConverterModuleTest {

    @Test
    public void answersTheFileAsABase64DataUriOrAMissingFileFailure() throws Exception {
        ShopeeAppInstance.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File image = File.createTempFile("picked", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        WebBridgeProbe probe = new WebBridgeProbe(activity);
        ImageUriConverterModule module = new ImageUriConverterModule(activity);

        JsonObject answer = probe.callJsonAndWait(module, "{\"uri\":\"file://" + image.getAbsolutePath() + "\"}");
        assertEquals("data:image/jpeg;base64,AQID\n", answer.getAsJsonObject("data").get("image").getAsString());

        answer = probe.callJson(module, "{\"uri\":\"file:///no/such/image.jpg\"}");
        assertEquals(1, answer.get("error").getAsInt());
        assertEquals("Image file not found", answer.get("errorMessage").getAsString());
    }
}
