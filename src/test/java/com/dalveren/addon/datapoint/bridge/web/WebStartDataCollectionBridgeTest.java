package com.dalveren.addon.datapoint.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.datapoint.proto.DataPointBridge;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.app.ui.datapoint.sources.ContactDataPoint;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebStartDataCollectionBridgeTest {

    @Test
    public void theContentTypesDataPointAnswersThePage() {
        Application app = RuntimeEnvironment.getApplication();
        DataPointBridge contacts = new DataPointBridge() {
            @Override
            public List<Handler2> getHandlers() {
                return List.of(new Handler2() {
                    public String getContentType() { return "contact"; }
                    public void start(Listener listener) { listener.onSuccess(new ContactDataPoint(7, false)); }
                    public void onDestroy() { }
                });
            }
        };

        JsonObject answer = new WebBridgeProbe(app).callJson(new WebStartDataCollectionBridge(app, contacts),
                "{\"contentTypes\":[\"contact\"]}");

        assertEquals("contact", answer.get("contentType").getAsString());
        assertEquals(0, answer.get("error").getAsInt());
        assertEquals(7, answer.getAsJsonObject("data").get("batchSize").getAsInt());
    }
}
