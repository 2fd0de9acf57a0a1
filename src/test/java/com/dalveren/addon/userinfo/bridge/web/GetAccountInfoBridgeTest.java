package com.dalveren.addon.userinfo.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.addon.userinfo.UserInfoHolder;
import com.dalveren.addon.userinfo.UserInfoProvider;
import com.dalveren.addon.userinfo.proto.AccountInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetAccountInfoBridgeTest {

    @After
    public void forgetProvider() {
        UserInfoHolder.provider = null;
    }

    @Test
    public void thePageGetsTheUsersAccountInfo() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoHolder.provider = Fakes.of(UserInfoProvider.class, (method, args) -> {
            AccountInfo.Builder builder = new AccountInfo.Builder();
            builder.userId = "42";
            builder.username = "ann";
            builder.accountType = 2;
            return method.equals("getAccountInfo") ? new AccountInfo(builder) : null;
        });

        JsonObject answer = new WebBridgeProbe(app).callJson(new GetAccountInfoBridge(app), "{}");

        JsonObject account = answer.getAsJsonObject("data").getAsJsonObject("data");
        assertEquals("42", account.get("userid").getAsString());
        assertEquals("ann", account.get("username").getAsString());
        assertEquals(2, account.get("accountType").getAsInt());
    }
}
