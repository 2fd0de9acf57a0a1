package com.dalveren.addon.screenshot.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.screenshot.ScreenshotController;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnregisterScreenshotDetectionTest {

    @Test
    public void unregisteringAnswersSuccessAndAControllerRefusalAnswersErrorOne() {
        Application app = RuntimeEnvironment.getApplication();
        boolean[] removed = {true};
        ScreenshotController controller = Fakes.of(ScreenshotController.class,
                (method, args) -> method.equals("unregisterListener") && removed[0]);
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject done = page.call(new UnregisterScreenshotDetection(app, controller), Unit.INSTANCE);
        removed[0] = false;
        JsonObject refused = page.call(new UnregisterScreenshotDetection(app, controller), Unit.INSTANCE);

        assertEquals(0, done.get("error").getAsInt());
        assertEquals(1, refused.get("error").getAsInt());
        assertEquals("Error occurred while unregistering for screenshot", refused.get("errorMessage").getAsString());
    }
}
