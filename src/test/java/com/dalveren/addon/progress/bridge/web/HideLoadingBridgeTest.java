package com.dalveren.addon.progress.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.progress.ProgressController;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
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
public class HideLoadingBridgeTest {

    @Test
    public void hideLoadingHidesTheProgressAndAnswersSuccess() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        ProgressController progress = Fakes.of(ProgressController.class, (method, args) -> {
            calls.add(method);
            return null;
        });

        JsonObject answer = new WebBridgeProbe(app).callJson(new HideLoadingBridge(app, progress), "{}");

        assertEquals(List.of("hide"), calls);
        assertEquals(0, answer.get("error").getAsInt());
    }
}
