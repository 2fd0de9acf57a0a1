package com.dalveren.addon.inappreview.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.inappreview.InAppReviewProvider;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClearNativeInAppReviewStorageBridgeTest {

    @Test
    public void clearNativeInAppReviewStorageAnswersSuccess() {
        Application app = RuntimeEnvironment.getApplication();
        InAppReviewProvider provider = Fakes.of(InAppReviewProvider.class, (method, args) -> null);

        JsonObject answer = new WebBridgeProbe(app).call(new ClearNativeInAppReviewStorageBridge(app, provider), null);

        assertEquals("clearNativeInAppReviewStorage", new ClearNativeInAppReviewStorageBridge(app, provider).getModuleName());
        assertEquals(0, answer.get("error").getAsInt());
        assertEquals("", answer.get("errorMessage").getAsString());
    }
}
