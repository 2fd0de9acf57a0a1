package com.dalveren.addon.authtutid.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.authtutid.AuthTutidProvider;
import com.dalveren.addon.authtutid.json.AuthTutidAccountModel;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthTutidBridgeTest {

    @Test
    public void authTUTIDAccountAnswersThePageTheAccountOrTheFailureMessage() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger calls = new AtomicInteger();
        AuthTutidProvider provider = Fakes.of(AuthTutidProvider.class, (method, args) -> {
            if (calls.incrementAndGet() > 1) {
                throw new IllegalStateException("not logged in");
            }
            return new AuthTutidAccountModel(null, "0", "linked");
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject account = page.call(new AuthTutidBridge(app, provider), null);
        JsonObject failure = page.call(new AuthTutidBridge(app, provider), null);

        assertEquals("0", account.getAsJsonObject("data").get("error").getAsString());
        assertEquals("linked", account.getAsJsonObject("data").get("error_msg").getAsString());
        assertEquals("not logged in", failure.get("errorMessage").getAsString());
    }
}
