package com.dalveren.addon.screen.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.screen.impl.ScreenControlImpl;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetBrightnessBridgeTest {

    @Test
    public void setBrightnessSetsTheWindowBrightnessOfThePageActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SetBrightnessBridge bridge = new SetBrightnessBridge(activity, new ScreenControlImpl());

        JsonObject answer = new WebBridgeProbe(activity).callJson(bridge, "{\"brightness\":0.25}");

        assertEquals(0, answer.get("error").getAsInt());
        assertEquals(0.25f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
