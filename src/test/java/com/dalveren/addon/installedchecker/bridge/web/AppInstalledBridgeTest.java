package com.dalveren.addon.installedchecker.bridge.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.installedchecker.impl.InstalledCheckerImpl;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInstalledBridgeTest {

    @Test
    public void theAppItselfIsInstalledAndAnUnknownPackageIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        AppInstalledBridge bridge = new AppInstalledBridge(app, new InstalledCheckerImpl());

        assertTrue(new WebBridgeProbe(app).callJson(bridge, "{\"packageName\":\"" + app.getPackageName() + "\"}")
                .getAsJsonObject("data").get("isInstalled").getAsBoolean());
        assertFalse(new WebBridgeProbe(app).callJson(bridge, "{\"packageName\":\"no.such.app\"}")
                .getAsJsonObject("data").get("isInstalled").getAsBoolean());
    }
}
