package com.dalveren.app.web2.bridge.luna;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LunaModuleTest {

    /** No Luna engine runs here: the page gets a success with the engine's empty value. */
    @Test
    public void answersThePageWithTheLunaValue() throws Exception {
        ShopeeAppInstance.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        JsonObject answer = new WebBridgeProbe(activity).callJsonAndWait(new LunaModule(activity), "{\"key\":\"spp_home_banner\"}");

        assertEquals(0, answer.get("error").getAsInt());
        assertEquals("", answer.getAsJsonObject("data").get("value").getAsString());
    }
}
