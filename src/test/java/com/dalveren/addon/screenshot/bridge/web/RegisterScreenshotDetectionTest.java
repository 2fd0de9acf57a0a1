package com.dalveren.addon.screenshot.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.screenshot.ScreenshotController;
import com.dalveren.addon.screenshot.ScreenshotEvent;
import com.dalveren.addon.screenshot.ScreenshotListener;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterScreenshotDetectionTest {

    @Test
    public void registeringAnswersSuccessAndEachScreenshotIsSentToThePageAsAnEvent() {
        Application app = RuntimeEnvironment.getApplication();
        List<ScreenshotListener> listeners = new ArrayList<>();
        ScreenshotController controller = Fakes.of(ScreenshotController.class, (method, args) -> {
            if (method.equals("registerListener")) {
                listeners.add((ScreenshotListener) args[0]);
                return true;
            }
            return null;
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        assertEquals(0, page.call(new RegisterScreenshotDetection(app, controller), Unit.INSTANCE).get("error").getAsInt());
        listeners.get(0).onScreenshot(new ScreenshotEvent());

        assertTrue(page.lastScript(), page.lastScript().contains("SCREENSHOT_EVENT"));
    }
}
