package com.dalveren.addon.permissions.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalveren.addon.permissions.PermissionEntry;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionStatusBridgeTest {

    @Test
    public void aMissingPermissionOpensItsSettingsAndIsAnsweredWhenTheScreenReturns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] granted = {false};
        Intent settings = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        PermissionHandler handler = Fakes.of(PermissionHandler.class, (method, args) ->
                Fakes.of(PermissionEntry.class, (m, a) -> m.equals("isGranted") ? granted[0]
                        : m.equals("getIntent") ? settings : "overlay"));
        PermissionStatusBridge bridge = new PermissionStatusBridge(activity, context -> handler);
        WebBridgeProbe page = new WebBridgeProbe(RuntimeEnvironment.getApplication());

        assertNull(page.callJson(bridge, "{\"name\":\"overlay\"}"));
        assertEquals(settings.getAction(), shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        granted[0] = true;
        bridge.onActivityResult(activity, 999999, Activity.RESULT_OK, null);

        assertEquals(0, page.lastAnswer().getAsJsonObject("data").get("status").getAsInt());
    }
}
