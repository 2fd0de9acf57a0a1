package com.dalveren.addon.biometricauth.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;

import com.dalveren.addon.biometricauth.impl.BiometricAuthBridge;
import com.dalveren.addon.biometricauth.impl.store.BiometricPrefsStore;
import com.dalveren.addon.biometricauth.impl.store.cipher.CipherHelper;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNBiometricAuthModuleV2Test {

    @Test
    public void checkValueAvailableAnswersWhetherAValueIsStoredUnderTheKey() {
        Application app = RuntimeEnvironment.getApplication();
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(app);
        bridge.onHostResume(host);
        SharedPreferences prefs = app.getSharedPreferences("biometric_auth", 0);
        prefs.edit().putString("wallet_pin", "sealed").commit();
        RNBiometricAuthModuleV2 module = new RNBiometricAuthModuleV2(bridge, activity -> new BiometricAuthBridge(activity, new BiometricPrefsStore(prefs, new CipherHelper(app))));
        List<Object> answers = new ArrayList<>();

        module.biometricCheckValueAvailable(TestReactHostActivity.REACT_TAG, "{\"key\":\"wallet_pin\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.biometricCheckValueAvailable(TestReactHostActivity.REACT_TAG, "{\"key\":\"card_pin\"}", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("GABiometricAuth", module.getName());
        assertEquals("[{\"data\":{\"status\":1},\"error\":0,\"errorMessage\":\"\"}, {\"data\":{\"status\":0},\"error\":0,\"errorMessage\":\"\"}]", answers.toString());
    }
}
