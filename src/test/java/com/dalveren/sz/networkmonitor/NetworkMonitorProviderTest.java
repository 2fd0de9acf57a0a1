package com.dalveren.sz.networkmonitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.sz.ssztracking.SSZTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkMonitorProviderTest {

    @After
    public void tearDown() {
        NetworkMonitorLibrary.appContext = null;
        NetworkMonitorLibrary.listener = null;
        NetworkMonitorLibrary.fastInit = Boolean.FALSE;
        SSZTracker.appContext = null;
    }

    @Test
    public void sdkInitStartsTheMonitorAndBackgroundStopsItsChecks() {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        NetworkMonitorLibrary.fastInit = Boolean.TRUE;
        NetworkMonitorProvider provider = new NetworkMonitorProvider();
        provider.init(app);

        provider.onShopeeSdkInit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        NetworkMonitorService service = ((LibraryHolder) NetworkMonitorLibrary.listener).service;
        assertTrue(service.initialized);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == service.networkChangeMonitor.receiver
                        && wrapper.intentFilter.hasAction("android.net.conn.CONNECTIVITY_CHANGE")));
        provider.onAppInBackground();
        assertFalse(service.netDataManager.enabled);
    }
}
