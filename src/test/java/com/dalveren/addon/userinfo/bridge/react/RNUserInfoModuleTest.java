package com.dalveren.addon.userinfo.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.userinfo.UserInfoHolder;
import com.dalveren.addon.userinfo.UserInfoProvider;
import com.dalveren.addon.userinfo.proto.TokenCallback;
import com.dalveren.addon.userinfo.proto.TokenResponse2;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNUserInfoModuleTest {

    @After
    public void forgetProvider() {
        UserInfoHolder.provider = null;
    }

    @Test
    public void requestAuthTokenResolvesTheProvidersTokenAndAMissingRequestWithCodeThree() {
        UserInfoHolder.provider = Fakes.of(UserInfoProvider.class, (method, args) -> {
            ((TokenCallback) args[1]).onSuccess(new TokenResponse2(0, "tok-1", null));
            return null;
        });
        RNUserInfoModule module = new RNUserInfoModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        Object[] answers = new Object[2];

        module.requestAuthToken("{\"productId\":\"shop\"}", new PromiseImpl(args -> answers[0] = args[0], null));
        module.requestAuthToken("null", new PromiseImpl(args -> answers[1] = args[0], null));

        assertEquals("{\"error\":0,\"data\":{\"error\":0,\"token\":\"tok-1\"}}", answers[0]);
        assertEquals("{\"error\":3}", answers[1]);
    }
}
