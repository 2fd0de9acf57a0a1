package com.dalveren.sppvneid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPPVNeIDModuleTest {

    @Test
    public void aCheckTheFaceSdkDoesNotVerifyIsAnsweredWithCodeMinusOneAndItsMessage() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        SPPVNeIDModule module = new SPPVNeIDModule(bridge);
        Object[] answer = new Object[1];

        module.startLivenessCheck(1, "{\"nonce\":\"n-1\",\"language\":\"en\"}",
                new PromiseImpl(args -> answer[0] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("SPPVNeID", module.getName());
        JsonObject response = JsonParser.parseString(String.valueOf(answer[0])).getAsJsonObject();
        assertEquals(String.valueOf(answer[0]), -1, response.get("data").getAsJsonObject().get("code").getAsInt());
        assertEquals("Face authentication is not available on this device",
                response.get("data").getAsJsonObject().get("errorMessage").getAsString());
    }

    @Test
    public void withoutAScreenTheCheckIsAnswered801() {
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Object[] answer = new Object[1];

        new SPPVNeIDModule(bridge).startLivenessCheck(1, "{\"nonce\":\"n-1\"}",
                new PromiseImpl(args -> answer[0] = args[0], null));

        assertEquals(String.valueOf(answer[0]), 801,
                JsonParser.parseString(String.valueOf(answer[0])).getAsJsonObject().get("error").getAsInt());
    }
}
