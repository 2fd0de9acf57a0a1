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
public class PostDataBridgeTest {

    @Test
    public void theDataOfTheKeyIsAnsweredAsTextAndAFailureKeepsItsCode() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> asked = new ArrayList<>();
        DataBridge2 store = Fakes.of(DataBridge2.class, (method, args) -> {
            String key = ((DataBridgeRequest2) args[0]).getKey();
            asked.add(key);
            JsonObject data = new JsonObject();
            data.addProperty("answer", "42");
            ((DataBridge2.DataCallback) args[1]).onData(asked.size() == 1
                    ? new BridgeResult2.Success(data, null) : new BridgeResult2.Failure(5, "no " + key));
            return null;
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject answer = page.callJson(new PostDataBridge(app, store), "{\"key\":\"cart\",\"data\":\"x\"}");
        JsonObject failure = page.callJson(new PostDataBridge(app, store), "{\"key\":\"cart\",\"data\":\"x\"}");

        assertEquals(List.of("cart", "cart"), asked);
        assertEquals(0, answer.get("error").getAsInt());
        assertEquals("42", JsonParser.parseString(answer.get("data").getAsString()).getAsJsonObject().get("answer").getAsString());
        assertEquals(5, failure.get("error").getAsInt());
        assertEquals("no cart", failure.get("errorMessage").getAsString());
    }
}
