package com.dalveren.react.sdkv2.bridge.modules.ui.devicescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.WindowManager;

import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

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
        @Override public int getReactTag() { return 3; }
        @Override public boolean isV2Host() { return true; }
        @Override public ModuleHelper findHelper(String name) { return helpers.get(name); }
        @Override public ModuleHelper findHelperV2(String name, boolean isReactV2) { return helpers.get(isReactV2 + name); }
        @Override public void putHelper(String name, ModuleHelper helper) { helpers.put(name, helper); }
        @Override public void putHelperV2(boolean isReactV2, String name, ModuleHelper helper) { helpers.put(isReactV2 + name, helper); }
    }

    @Test
    public void autoLockOffKeepsTheScreenOnAndAutoLockOnLetsItGo() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        context.onHostResume(activity);
        DeviceScreenModule module = new DeviceScreenModule(context);
        Object[] result = new Object[1];
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        module.enabledAutoLock(3, "{\"isEnabled\":false}", new PromiseImpl(args -> result[0] = args[0], null));
        ShadowLooper.idleMainLooper();
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).contains("\"error\":0"));

        module.enabledAutoLock(3, "{\"isEnabled\":true}", new PromiseImpl(args -> result[0] = args[0], null));
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
    }
}
