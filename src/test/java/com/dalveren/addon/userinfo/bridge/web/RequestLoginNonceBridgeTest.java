package com.dalveren.addon.userinfo.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.addon.userinfo.UserInfoHolder;
import com.dalveren.addon.userinfo.UserInfoProvider;
import com.dalveren.addon.userinfo.proto.NonceCallback;
import com.dalveren.addon.userinfo.proto.NonceResponse2;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestLoginNonceBridgeTest {

    @After
    public void forgetProvider() {
        UserInfoHolder.provider = null;
    }

    @Test
    public void aNonceWithAnErrorIsAnsweredAsFailureCarryingTheNonce() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoHolder.provider = Fakes.of(UserInfoProvider.class, (method, args) -> {
            ((NonceCallback) args[1]).onSuccess(new NonceResponse2(5, "n-1", "expired"));
            return null;
        });

        JsonObject answer = new WebBridgeProbe(app).callJson(new RequestLoginNonceBridge(app), "{\"productId\":\"shop\"}");

        assertEquals(1, answer.get("error").getAsInt());
        assertEquals("expired", answer.get("errorMessage").getAsString());
        assertEquals("n-1", answer.getAsJsonObject("data").get("nonce").getAsString());
    }
}
