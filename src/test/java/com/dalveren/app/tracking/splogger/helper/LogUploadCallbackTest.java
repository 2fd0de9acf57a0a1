package com.dalveren.app.tracking.splogger.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.luban.api.aptlog.LogTask;

import java.util.Arrays;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadCallbackTest {

    @Test
    public void everyHandedTaskWaitsInTheUploadQueue() {
        ShopeeAppInstance.install();
        LogUploadHelper.SerialTaskQueue<LogUploadHelper.LogJob> queue = LogUploadHelper.INSTANCE.getTaskQueue();
        LogTask first = new LogTask(1L, "first");
        LogTask second = new LogTask(2L, "second");
        synchronized (queue) {
            // An upload already running keeps new jobs waiting in the queue.
            queue.setCurrent(new LogUploadHelper.LogJob(new LogTask(0L, "running"), job -> Unit.INSTANCE, null, null));
        }
        try {
            new LogUploadCallback().handleTasks(Arrays.asList(first, second));

            assertEquals(2, queue.getPending().size());
            assertSame(first, queue.getPending().get(0).getRequest());
            assertSame(second, queue.getPending().get(1).getRequest());
        } finally {
            synchronized (queue) {
                queue.getPending().clear();
                queue.setCurrent(null);
            }
        }
    }
}
