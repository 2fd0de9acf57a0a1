package com.dalveren.app.util.datapoint.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.core.context.ContextGuard;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Under the app's own application: the module reads the user component's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WebDeviceInfoModuleTest {

    /** A device starts the app in a new process each time; here the next test's app must again be the first. */
    @After
    public void endTheAppProcess() {
        ContextGuard.created.set(false);
    }

    @Test
    public void thePageGetsATaskIdAndThenAnEventForEachCategorySent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        WebBridgeProbe probe = new WebBridgeProbe(activity);

        JsonObject answer = probe.callJson(new WebDeviceInfoModule(activity),
                "{\"categories\":[\"Permission Status\"],\"triggerSource\":\"web_page\"}");
        String taskId = answer.getAsJsonObject("data").get("taskID").getAsString();
        assertFalse(taskId.isEmpty());

        String script = probe.lastScript();
        for (int i = 0; i < 100 && !script.contains("UPLOAD_DEVICE_INFO_EVENT"); i++) {
            Thread.sleep(50);
            script = probe.lastScript();
        }
        assertTrue(script, script.contains("UPLOAD_DEVICE_INFO_EVENT"));
        assertTrue(script, script.contains(taskId));
        assertTrue(script, script.contains("Permission Status"));
    }
}
