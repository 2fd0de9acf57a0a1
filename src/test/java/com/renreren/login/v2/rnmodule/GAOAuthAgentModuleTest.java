package com.renreren.login.v2.rnmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.app.serviceimpl.SpLogServiceImpl;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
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
public class GAOAuthAgentModuleTest {

    @Test
    public void aTypeOtherThanWalletAuthIsAnsweredAsNotSupported() {
        // The app's logger, as ShopeeApplication.initializeServices sets it at start.
        Logger2.logService = new SpLogServiceImpl();
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        GAOAuthAgentModule module = new GAOAuthAgentModule(new ReactApplicationCompatContext(bridge));
        Object[] answer = new Object[1];

        module.getAuthorizationCredential(7, 2, "{}", new PromiseImpl(args -> answer[0] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("GAOAuthAgentKit", module.getName());
        JsonObject response = JsonParser.parseString((String) answer[0]).getAsJsonObject();
        assertEquals(-1, response.get("error").getAsInt());
        JsonObject message = JsonParser.parseString(response.get("errorMessage").getAsString()).getAsJsonObject();
        assertEquals("type=2 not support", message.get("message").getAsString());
    }
}
