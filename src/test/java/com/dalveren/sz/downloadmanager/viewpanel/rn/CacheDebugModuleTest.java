package com.dalveren.sz.downloadmanager.viewpanel.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.sz.downloadmanager.viewpanel.DownloadManagerMonitor;
import com.dalveren.addon.testing.ShopeeAppInstance;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheDebugModuleTest {

    @Test
    public void theVidOrderAndTheDebugPanelSwitchReachTheMonitor() {
        Application app = RuntimeEnvironment.getApplication();
        // The load task pool names its threads through the app's instance.
        ShopeeAppInstance.install();
        CacheDebugModule module = new CacheDebugModule(new ReactApplicationContext(app));

        module.refreshVidList("[\"v7\",\"v3\"]", new PromiseImpl(null, null));
        module.switchDebugView("{\"strategy\":\"lru\",\"open\":true}", new PromiseImpl(null, null));

        DownloadManagerMonitor monitor = DownloadManagerMonitor.getInstance();
        assertEquals(Map.of("v7", 0, "v3", 1), monitor.positions);
        assertEquals("lru", monitor.debugTag);
        assertTrue(monitor.enabled);
    }
}
