package com.dalveren.friends.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.friends.FriendsSdkReady;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GetContactListModuleTest {
    @Test
    public void getContactListAnswersTheStoredContacts() throws InterruptedException {
        FriendsSdkReady.await();
        Application app = RuntimeEnvironment.getApplication();
        WebBridgeProbe page = new WebBridgeProbe(app);
        JsonObject answer = page.callJsonAndWait(new GetContactListModule(app), "{\"userIds\":[7]}");
        assertEquals("{\"error\":0,\"data\":{\"contacts\":[]},\"errorMessage\":\"\"}", answer.toString());
    }
}
