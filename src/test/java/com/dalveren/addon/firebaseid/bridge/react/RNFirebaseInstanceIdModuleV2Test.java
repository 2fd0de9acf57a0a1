package com.dalveren.addon.firebaseid.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.firebaseid.impl.FirebaseIdProviderImpl;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNFirebaseInstanceIdModuleV2Test {

    @Test
    public void getInstanceIdResolvesWithTheFirebaseInstanceId() {
        RNFirebaseInstanceIdModuleV2 module = new RNFirebaseInstanceIdModuleV2(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), new FirebaseIdProviderImpl());
        Object[] answer = new Object[1];

        module.getInstanceID("{}", new PromiseImpl(args -> answer[0] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();

        JsonObject json = JsonParser.parseString((String) answer[0]).getAsJsonObject();
        assertEquals(0, json.get("error").getAsInt());
        assertEquals(FirebaseInstanceId.getInstance().getId(), json.getAsJsonObject("data").get("instanceID").getAsString());
    }
}
