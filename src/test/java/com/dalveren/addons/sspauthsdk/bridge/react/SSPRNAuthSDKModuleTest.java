package com.dalveren.addons.sspauthsdk.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.addons.sspauthsdk.AuthProvider;
import com.facebook.react.bridge.PromiseImpl;
import com.ixbevo.basesdk.DalneZo;
import com.facebook.react.bridge.ReactApplicationContext;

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
public class SSPRNAuthSDKModuleTest {

    @Test
    public void isBiometricAvailableAnswersForTheHostScreenAndFailsWithoutOne() {
        // The pay SDK's environment holds the app context once the SDK is set up, as ShopeePayManager.init does.
        DalneZo.Companion.getInstance().context = RuntimeEnvironment.getApplication();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        SSPRNAuthSDKModule module = new SSPRNAuthSDKModule(bridge, new AuthProvider() { });
        List<Object> answers = new ArrayList<>();

        module.isBiometricAvailable(1, new PromiseImpl(args -> answers.add(args[0]), null));
        bridge.onHostResume(Robolectric.buildActivity(TestReactHostActivity.class).setup().get());
        module.isBiometricAvailable(2, new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("SSPRNAuthSDK", module.getName());
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("activity is null"));
        assertEquals("{\"error\":0,\"data\":{\"isAvailable\":true},\"errorMessage\":\"\"}", answers.get(1));
    }
}
