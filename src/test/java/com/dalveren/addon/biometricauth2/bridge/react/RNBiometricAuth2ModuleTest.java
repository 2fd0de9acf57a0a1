package com.dalveren.addon.biometricauth2.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.app.ui.auth2.biometric.BiometricAuthController;
import com.dalveren.app.ui.auth2.biometric.BiometricPromptActivity;
import com.facebook.react.bridge.PromiseImpl;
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
public class RNBiometricAuth2ModuleTest {

    @Test
    public void showBiometricPromptForEncryptOpensThePromptForTheUserAndABadIdResolvesAFailure() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        RNBiometricAuth2Module module = (RNBiometricAuth2Module) new BiometricAuthController().createReactPackage()
                .createNativeModules(bridge).get(0);
        List<Object> answers = new ArrayList<>();

        module.showBiometricPromptForEncrypt("4711", new PromiseImpl(args -> answers.add(args[0]), null));
        module.showBiometricPromptForEncrypt("me", new PromiseImpl(args -> answers.add(args[0]), null));

        Intent prompt = shadowOf(host).getNextStartedActivity();
        assertEquals(BiometricPromptActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(4711L, prompt.getLongExtra("KEY_INPUT_USER_ID", 0));
        assertEquals(1, prompt.getIntExtra("KEY_INPUT_PROMPT_TYPE", 0));
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":-1"));
    }
}
