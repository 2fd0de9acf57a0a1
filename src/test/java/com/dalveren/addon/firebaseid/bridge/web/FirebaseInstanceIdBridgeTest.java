package com.dalveren.addon.firebaseid.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.firebaseid.impl.FirebaseIdProviderImpl;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirebaseInstanceIdBridgeTest {

    @Test
    public void thePageGetsTheFirebaseInstanceId() {
        Application app = RuntimeEnvironment.getApplication();

        JsonObject answer = new WebBridgeProbe(app).callJson(
                new FirebaseInstanceIdBridge(app, new FirebaseIdProviderImpl()), "{}");

        assertEquals(0, answer.get("error").getAsInt());
        assertEquals(FirebaseInstanceId.getInstance().getId(),
                answer.getAsJsonObject("data").get("instanceID").getAsString());
    }
}
