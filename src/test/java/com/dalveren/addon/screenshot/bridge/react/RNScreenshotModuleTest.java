package com.dalveren.addon.screenshot.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.screenshot.ScreenshotController;
import com.dalveren.addon.screenshot.ScreenshotEvent;
import com.dalveren.addon.screenshot.ScreenshotListener;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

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
public class RNScreenshotModuleTest {

    @Test
    public void aRegisteredScreenGetsEachScreenshotAsAnEventUntilItUnregisters() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        List<String> events = new ArrayList<>();
        bridge.addJavaScriptModuleCallListener((module, method, args) -> events.add(args[0] + " " + args[1]));
        List<ScreenshotListener> listeners = new ArrayList<>();
        ScreenshotController controller = Fakes.of(ScreenshotController.class, (method, args) -> {
            if (method.equals("registerListener")) {
                listeners.add((ScreenshotListener) args[0]);
            }
            return method.equals("registerListener") || listeners.remove(0) != null;
        });
        RNScreenshotModule module = new RNScreenshotModule(new ReactApplicationCompatContext(bridge), controller);
        Object[] answers = new Object[2];

        module.registerDetection(TestReactHostActivity.REACT_TAG, "", new PromiseImpl(args -> answers[0] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();
        listeners.get(0).onScreenshot(new ScreenshotEvent());
        module.unregisterDetection(TestReactHostActivity.REACT_TAG, "", new PromiseImpl(args -> answers[1] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"error\":0}", answers[0]);
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("SCREENSHOT_EVENT {\"reactTag\":11,"));
        assertEquals("{\"error\":0}", answers[1]);
        assertTrue(listeners.isEmpty());
    }
}
