package com.dalveren.app.react.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactManager;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BundleSyncServiceTest {

    @Test
    public void theWorkerRunsOneBundleSyncAndSucceeds() throws Exception {
        ShopeeApplication app = ShopeeApplication.getInstance();
        long before = System.currentTimeMillis();
        // Made as WorkManager makes a worker it runs: by class name through the default factory.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.singleton("BundleSyncService"),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, BundleSyncService.class.getName(), parameters);

        ListenableFuture<ListenableWorker.Result> result = worker.startWork();
        long end = System.currentTimeMillis() + 10000;
        while (!result.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(ListenableWorker.Result.success(), result.get());
        assertTrue(ReactManager.getInstance().reactComponent.getReactPushStore().lastSyncTime.get() >= before);
    }
}
