package com.dalveren.addon.authtutid.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.authtutid.AuthTutidProvider;
import com.dalveren.addon.authtutid.json.AuthTutidAccountModel;
import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNAuthTutidAccountModuleTest {

    @Test
    public void authTUTIDAccountResolvesTheAccountOrTheFailureMessage() {
        AtomicInteger calls = new AtomicInteger();
        AuthTutidProvider provider = Fakes.of(AuthTutidProvider.class, (method, args) -> {
            if (calls.incrementAndGet() > 1) {
                throw new IllegalStateException("not logged in");
            }
            return new AuthTutidAccountModel(null, "0", "linked");
        });
        RNAuthTutidAccountModule module = new RNAuthTutidAccountModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), provider);
        List<Object> answers = new ArrayList<>();

        module.authTUTIDAccount(new PromiseImpl(args -> answers.add(args[0]), null));
        module.authTUTIDAccount(new PromiseImpl(args -> answers.add(args[0]), null));

        JsonObject account = JsonParser.parseString((String) answers.get(0)).getAsJsonObject();
        JsonObject failure = JsonParser.parseString((String) answers.get(1)).getAsJsonObject();
        assertEquals("linked", account.getAsJsonObject("data").get("error_msg").getAsString());
        assertEquals(1, failure.get("error").getAsInt());
        assertEquals("not logged in", failure.get("errorMessage").getAsString());
    }
}
