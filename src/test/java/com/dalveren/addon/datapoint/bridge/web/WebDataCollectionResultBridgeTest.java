package com.dalveren.addon.datapoint.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebDataCollectionResultBridgeTest {

    @Test
    public void theCallIsAnsweredWithTaskIdsAndTheDataPointFollowsAsAnEvent() {
        Application app = RuntimeEnvironment.getApplication();
        List<DataPointBridge.Listener> started = new ArrayList<>();
        DataPointBridge contacts = new DataPointBridge() {
            @Override
            public List<Handler2> getHandlers() {
                return List.of(new Handler2() {
                    public String getContentType() { return "contact"; }
                    public void start(Listener listener) { started.add(listener); }
                    public void onDestroy() { }
                });
            }
        };
        WebDataCollectionResultBridge bridge = new WebDataCollectionResultBridge(app, contacts);
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject unknown = page.callJson(bridge, "{\"contentTypes\":[\"sms\"]}");
        JsonObject answer = page.callJson(bridge, "{\"contentTypes\":[\"contact\"]}");
        started.get(0).onSuccess(new ContactDataPoint(3, true));

        assertEquals(1, unknown.get("error").getAsInt());
        assertEquals(1, answer.getAsJsonObject("data").getAsJsonArray("taskIds").size());
        String event = page.lastScript();
        assertTrue(event, event.contains("COLLECT_DATA_EVENT") && event.contains("\"batchSize\":3"));
    }
}
