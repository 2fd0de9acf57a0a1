package com.dalveren.app.react.sync;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertTrue;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.react.config.ReactConfigManager;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.track.ReactLoadTracker;
import com.ixtefen.reactpush.track.UpdateTracker;
import com.ixtefen.reactpush.util.EventReporter;
import com.ixtefen.reactpush.util.Logger2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The sync service as it comes up: it binds RNMainService and sets its sync up over that binder. (Started, it also
 * syncs, and once no sync is left it ends its own process with System.exit, which would end the test's JVM.)
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NewBundleSyncServiceTest {
    private final Logger2 logger = PixelDensity.logger;
    private final EventReporter reporter = PixelDensity.reporter;
    private final ReactLoadTracker eventTracker = PixelDensity.eventTracker;
    private final UpdateTracker batchTracker = PixelDensity.batchTracker;

    @After
    public void restore() {
        ReactConfigManager.instance = null;
        PixelDensity.logger = logger;
        PixelDensity.reporter = reporter;
        PixelDensity.eventTracker = eventTracker;
        PixelDensity.batchTracker = batchTracker;
    }

    @Test
    public void theServiceBindsTheMainServiceAndSetsItsSyncUp() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("bind com.dalveren.react.sync.NewBundleSyncService"), containsString("connected: com.dalveren.app.react.sync.NewBundleSyncService no binder"));
        // With the main service's binder alive the sync runs on its own executor and resumes downloads.
        assertTrue(ReactConfigManager.getInstance().resumeDownload);
        assertTrue(PixelDensity.reporter instanceof BundleStatsListener);
    }
}
