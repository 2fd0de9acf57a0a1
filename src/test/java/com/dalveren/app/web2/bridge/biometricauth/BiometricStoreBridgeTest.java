package com.dalveren.app.web2.bridge.biometricauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.addon.biometricauth.impl.BiometricAuthBridge;
import com.dalveren.addon.biometricauth.impl.store.BiometricPrefsStore;
import com.dalveren.addon.biometricauth.impl.store.cipher.CipherHelper;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BiometricStoreBridgeTest {

    @Test
    public void anAuthRequiredStoreOnADeviceWithoutASensorFailsWithCode2AndStoresNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("biometric_auth_store_1", Context.MODE_PRIVATE);
        BiometricAuthBridge provider = new BiometricAuthBridge(activity,
                new BiometricPrefsStore(prefs, new CipherHelper(activity)));

        JsonObject answer = new WebBridgeProbe(activity).callJson(new BiometricStoreBridge(activity, provider),
                "{\"key\":\"pin\",\"value\":\"1234\",\"authRequired\":true}");

        assertEquals(2, answer.get("error").getAsInt());
        assertEquals("The device does not have a biometric sensor.", answer.get("errorMessage").getAsString());
        assertFalse(prefs.contains("pin"));
    }
}
