package com.dalveren.addon.userinfo.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.addon.userinfo.UserInfoHolder;
import com.dalveren.addon.userinfo.UserInfoProvider;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IsLoggedInBridgeTest {

    @After
    public void forgetProvider() {
        UserInfoHolder.provider = null;
    }

    @Test
    public void thePageLearnsTheUserIsLoggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoHolder.provider = Fakes.of(UserInfoProvider.class, (method, args) -> {
            return method.equals("isLoggedIn");
        });

        JsonObject answer = new WebBridgeProbe(app).callJson(new IsLoggedInBridge(app), "{}");

        assertEquals(true, answer.getAsJsonObject("data").get("isLoggedIn").getAsBoolean());
    }
}
