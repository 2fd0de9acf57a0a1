package com.dalveren.sz.downloadmanager.viewpanel.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.sz.downloadmanager.viewpanel.DownloadManagerMonitor;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** CacheDebugModule (the MMS player plugin) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CacheDebugModuleTest {

    @Test
    public void theVidOrderAndTheDebugPanelSwitchReachTheMonitor() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn CacheDebugModule.refreshVidList [\"[\\\"v7\\\",\\\"v3\\\"]\"]"), containsString("-> com.dalveren.sz.downloadmanager.viewpanel.rn.CacheDebugModule.refreshVidList"));
        assertThat(device.step("rn CacheDebugModule.switchDebugView [\"{\\\"strategy\\\":\\\"lru\\\",\\\"open\\\":true}\"]"), containsString("-> com.dalveren.sz.downloadmanager.viewpanel.rn.CacheDebugModule.switchDebugView"));
        DownloadManagerMonitor monitor = DownloadManagerMonitor.getInstance();
        assertThat(monitor.positions.toString(), containsString("v3=1"));
        assertThat(monitor.debugTag + " " + monitor.enabled, containsString("lru true"));
    }
}
