package com.dalveren.dalnezo.keyboard.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardManager;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPPNumKeyboardModuleTest {

    @Test
    public void theKeyboardHeightIsMeasuredOnTheShownScreen() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        SPPNumKeyboardModule module = new SPPNumKeyboardModule(bridge);
        Object[] answer = new Object[1];

        module.getKeyboardHeightByKeyboardType(0, new PromiseImpl(args -> answer[0] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("SPPNumKeyboard", module.getName());
        int height = JsonParser.parseString((String) answer[0]).getAsJsonObject().get("keyboardHeight").getAsInt();
        assertEquals(KeyboardManager.getKeyboardHeight(host), height);
        assertNotEquals(255, height);
    }
}
