package com.dalveren.addon.permissions.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import android.content.Intent;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PermissionRequestBridgeTest {

    @Test
    public void requestAppPermissionAsksTheSystemForThePagesPermissions() {
        WebBridgeProbe page = new WebBridgeProbe();
        page.call("requestAppPermission", "{\"permissionList\":[\"camera\"],\"popupText\":\"Allow camera?\"}", 2_000);
        Intent started = shadowOf(page.screen).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", String.valueOf(started.getComponent() != null ? started.getComponent().getClassName() : started.getAction()));
    }
}
