package com.dalveren.luban.module.denominatorreport.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.cardview.a_2;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.luban.LuBanSDK;
import com.dalveren.luban.api.denominatorreport.DreState;
import com.dalveren.luban.common.model.common.DataOuterClass;
import com.dalveren.luban.common.utils.tracker.TrackerUploader;
import com.dalveren.luban.core.SpearCollector;
import com.dalveren.luban.module.manager.TaskManagerFacade;
import com.dalveren.react.testing.ShadowMMKV;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DenominatorReportModuleTest {

    private final TrackerUploader previousUploader = a_2.i;

    @After
    public void restoreUploader() {
        a_2.i = previousUploader;
    }

    /** The module SpearCollector loads by name runs its task, and a DRE version report goes out through it. */
    @Test
    public void dreVersionInfoIsUploadedThroughTheRunningTask() throws Exception {
        List<byte[]> sent = new CopyOnWriteArrayList<>();
        a_2.i = new TrackerUploader() {
            @Override public void send(byte[] data) { sent.add(data); }
            @Override public boolean canSend(byte[] data) { return true; }
            @Override public void configureClient(OkHttpClient.Builder builder) { }
            @Override public void init() { }
        };
        Object module = SpearCollector.INSTANCE.getDenominatorReportModule();
        assertTrue(String.valueOf(module), module instanceof DenominatorReportModule);
        // a task left by an earlier app of this process does not run: this app installs its own, as a new process does
        Object task = TaskManagerFacade.INSTANCE.getTask("DENOMINATOR_REPORT");
        if (!(task instanceof DenominatorReportRunnable) || !((DenominatorReportRunnable) task).getRunning()) {
            SpearCollector.INSTANCE.installAndAddTask(module);
            TaskManagerFacade.INSTANCE.clear();
        }
        waitFor(() -> TaskManagerFacade.INSTANCE.getActiveTasks().containsKey("DENOMINATOR_REPORT"));

        LuBanSDK.INSTANCE.dre().reportDreVersionInfo("1.2.3", "chatCard", "c1b800a6", DreState.DRE_ERROR_OCCUR.getValue());
        // other reports of the app's running threads may go out through the same uploader: take this one
        DataOuterClass.Metric[] metric = new DataOuterClass.Metric[1];
        waitFor(() -> {
            for (byte[] data : sent) {
                try {
                    DataOuterClass.Metric each = DataOuterClass.Data.parseFrom(data).getMetric();
                    if (each.getDimension0().equals("chatCard")) {
                        metric[0] = each;
                        return true;
                    }
                } catch (Exception e) {
                    // not a metric report
                }
            }
            return false;
        });

        assertEquals("chatCard", metric[0].getDimension0());
        assertEquals("1.2.3", metric[0].getDimension1());
        assertEquals(1.0, metric[0].getValue0(), 0.0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
