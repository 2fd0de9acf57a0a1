package com.dalveren.addons.call.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addons.call.CallModule;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.plugins.callinterface.sdk.data.InAppCallData;
import com.dalveren.plugins.callinterface.sdk.data.InAppCallStatusData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetInAppCallStatusBridgeTest {

    @Test
    public void thePageGetsTheCallStatusAndTheCallType() {
        Application app = RuntimeEnvironment.getApplication();
        CallModule calls = Fakes.of(CallModule.class, (method, args) ->
                new InAppCallStatusData(1, new Gson().fromJson("{\"callType\":5}", InAppCallData.class)));

        JsonObject answer = new WebBridgeProbe(app).callJson(new GetInAppCallStatusBridge(app, calls), "{}");

        JsonObject status = answer.getAsJsonObject("data").getAsJsonObject("inAppCallStatus");
        assertEquals(0, answer.get("error").getAsInt());
        assertEquals(1, status.get("callStatus").getAsInt());
        assertEquals(5, status.getAsJsonObject("callData").get("callType").getAsInt());
    }
}
