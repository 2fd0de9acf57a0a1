package com.dalveren.react.sdk.bridge.modules.ui.devicescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceScreenModuleTest {

    public static class HostActivity extends Activity implements ReactHostActivity {
        private final Map<String, ModuleHelper> helpers = new HashMap<>();
        @Override public Activity getContext() { return this; }
        @Override public int getReactTag() { return 7; }
        @Override public boolean isV2Host() { return false; }
        @Override public ModuleHelper findHelper(String name) { return helpers.get(name); }
        @Override public ModuleHelper findHelperV2(String name, boolean isReactV2) { return helpers.get(name); }
        @Override public void putHelper(String name, ModuleHelper helper) { helpers.put(name, helper); }
        @Override public void putHelperV2(boolean isReactV2, String name, ModuleHelper helper) { helpers.put(name, helper); }
    }

    @Test
    public void setBrightnessChangesTheHostWindowOnlyForItsReactTag() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        context.onHostResume(activity);
        DeviceScreenModule module = new DeviceScreenModule(context);
        Object[] results = new Object[2];

        module.setBrightness(7, "{\"brightness\":0.25}", new PromiseImpl(args -> results[0] = args[0], null));
        module.setBrightness(8, "{\"brightness\":0.75}", new PromiseImpl(args -> results[1] = args[0], null));
        ShadowLooper.idleMainLooper();

        assertEquals(0.25f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(String.valueOf(results[0]), String.valueOf(results[0]).contains("\"error\":0"));
        assertTrue(String.valueOf(results[1]), String.valueOf(results[1]).contains("\"error\":1"));
    }
}
