package com.dalveren.addon.userinfo.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.addon.userinfo.UserInfoHolder;
import com.dalveren.addon.userinfo.UserInfoProvider;
import com.dalveren.addon.userinfo.proto.TokenCallback;
import com.dalveren.addon.userinfo.proto.TokenResponse2;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestAuthTokenBridgeTest {

    @After
    public void forgetProvider() {
        UserInfoHolder.provider = null;
    }

    @Test
    public void theProvidersTokenIsAnsweredAndItsErrorKeepsTheToken() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoHolder.provider = Fakes.of(UserInfoProvider.class, (method, args) -> {
            ((TokenCallback) args[1]).onSuccess(new TokenResponse2(null, "tok-1", null));
            return null;
        });

        JsonObject answer = new WebBridgeProbe(app).callJson(new RequestAuthTokenBridge(app), "{\"productId\":\"shop\"}");

        assertEquals(0, answer.get("error").getAsInt());
        assertEquals("tok-1", answer.getAsJsonObject("data").get("token").getAsString());
    }
}
