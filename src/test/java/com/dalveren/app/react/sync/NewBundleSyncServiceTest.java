package com.dalveren.app.react.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.config.ReactConfigManager;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.track.ReactLoadTracker;
import com.ixtefen.reactpush.track.UpdateTracker;
import com.ixtefen.reactpush.util.EventReporter;
import com.ixtefen.reactpush.util.Logger2;
import com.ixtefen.reactpush.v6.sync.ManifestSync;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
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

    /** The sync service answers the download's start intent, binds RNMainService and sets its pipeline up over it. */
    @Test
    public void theServiceBindsTheMainServiceAndSetsItsSyncUp() {
        ShopeeApplication app = ShopeeApplication.getInstance();
        Intent start = new Intent("com.dalveren.react.sync.NewBundleSyncService").setPackage(app.getPackageName());
        assertEquals(NewBundleSyncService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
        RNMainService main = Robolectric.buildService(RNMainService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, RNMainService.class),
                new ComponentName(app, RNMainService.class), main.onBind(new Intent()));

        NewBundleSyncService service = Robolectric.buildService(NewBundleSyncService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.getReady().get());
        assertTrue(service.isRnMainServiceAlive());
        // With the main service alive the sync runs on its own executor and resumes downloads.
        assertTrue(ReactConfigManager.getInstance().resumeDownload);
        assertTrue(service.syncPipeline instanceof ManifestSync);
        assertTrue(PixelDensity.reporter instanceof BundleStatsListener);
    }
}
