package com.dalveren.addon.permissions.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.dalveren.addon.permissions.PermissionEntry;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionSettingsBridgeTest {

    @Test
    public void checkSpecialPermissionAnswersGrantedDeniedOrUnknown() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionHandler handler = Fakes.of(PermissionHandler.class, (method, args) -> {
            if ("overlay".equals(args[0]) || "install".equals(args[0])) {
                boolean granted = "overlay".equals(args[0]);
                return Fakes.of(PermissionEntry.class, (m, a) -> m.equals("isGranted") ? granted
                        : m.equals("getName") ? args[0] : new Intent());
            }
            return null;
        });
        PermissionSettingsBridge bridge = new PermissionSettingsBridge(app, context -> handler);
        WebBridgeProbe page = new WebBridgeProbe(app);

        assertEquals(0, page.callJson(bridge, "{\"name\":\"overlay\"}").getAsJsonObject("data").get("status").getAsInt());
        assertEquals(1, page.callJson(bridge, "{\"name\":\"install\"}").getAsJsonObject("data").get("status").getAsInt());
        assertEquals(2, page.callJson(bridge, "{\"name\":\"battery\"}").getAsJsonObject("data").get("status").getAsInt());
    }
}
