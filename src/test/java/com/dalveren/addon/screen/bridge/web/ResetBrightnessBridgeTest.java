package com.dalveren.addon.screen.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.WindowManager;

import com.dalveren.addon.screen.impl.ScreenControlImpl;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResetBrightnessBridgeTest {

    @Test
    public void resetBrightnessGivesTheWindowBackToTheSystemAndFailsWithoutAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = 0.8f;
        activity.getWindow().setAttributes(params);

        assertEquals(0, new WebBridgeProbe(activity).call(new ResetBrightnessBridge(activity, new ScreenControlImpl()), null)
                .get("error").getAsInt());
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, new WebBridgeProbe(app).call(new ResetBrightnessBridge(app, new ScreenControlImpl()), null)
                .get("error").getAsInt());
    }
}
