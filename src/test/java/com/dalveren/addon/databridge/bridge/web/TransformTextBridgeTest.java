package com.dalveren.addon.databridge.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.databridge.DataBridge2;
import com.dalveren.addon.databridge.proto.BridgeResult2;
import com.dalveren.addon.databridge.proto.DataBridgeRequest2;
import com.dalveren.addon.databridge.proto.TextTransformRequest;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransformTextBridgeTest {

    @Test
    public void theTransformedTextIsAnsweredAndAFailureKeepsItsCode() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> asked = new ArrayList<>();
        DataBridge2 store = Fakes.of(DataBridge2.class, (method, args) -> {
            String key = ((TextTransformRequest) args[0]).getText();
            asked.add(key);
            JsonObject data = new JsonObject();
            data.addProperty("answer", "42");
            ((DataBridge2.DataCallback) args[1]).onData(asked.size() == 1
                    ? new BridgeResult2.Success(data, null) : new BridgeResult2.Failure(5, "no " + key));
            return null;
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject answer = page.callJson(new TransformTextBridge(app, store), "{\"text\":\"hello\",\"method\":1}");
        JsonObject failure = page.callJson(new TransformTextBridge(app, store), "{\"text\":\"hello\",\"method\":1}");

        assertEquals(List.of("hello", "hello"), asked);
        assertEquals(0, answer.get("error").getAsInt());
        assertEquals("42", answer.getAsJsonObject("data").get("answer").getAsString());
        assertEquals(5, failure.get("error").getAsInt());
        assertEquals("no hello", failure.get("errorMessage").getAsString());
    }
}
