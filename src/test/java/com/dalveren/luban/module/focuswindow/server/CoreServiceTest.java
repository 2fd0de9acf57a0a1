package com.dalveren.luban.module.focuswindow.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.dalveren.luban.module.focuswindow.data.FocusWindowField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreServiceTest {

    @Test
    public void bindingTakesTheClientsSettingsAndSchedulesTheColdLaunchCheck() {
        Application app = RuntimeEnvironment.getApplication();
        long now = SystemClock.uptimeMillis();
        Intent intent = new Intent(app, CoreService.class)
                .putExtra(FocusWindowField.UUID.getValue(), "session-1")
                .putExtra(FocusWindowField.LAUNCH_TIME.getValue(), now)
                .putExtra(FocusWindowField.IS_LAUNCH.getValue(), true)
                .putExtra(FocusWindowField.TIMEOUT_THRESHOLD.getValue(), 5000L)
                .putExtra(FocusWindowField.OPT_TIMES.getValue(), 2)
                .putExtra(FocusWindowField.BACK_KEY_TIMES.getValue(), 3)
                .putExtra(FocusWindowField.INPUT_DOWN_TIMES.getValue(), 4)
                .putExtra(FocusWindowField.ACTIVITY_RESUME_DURATION.getValue(), 6000L)
                .putExtra(FocusWindowField.ACTIVITY_PAUSE_DURATION.getValue(), 7000L)
                .putExtra(FocusWindowField.ACTIVITY_START_TIMES.getValue(), 1)
                .putExtra(FocusWindowField.DEFAULT_STATUS_BAR.getValue(), true)
                .putExtra(FocusWindowField.PROCESS_TIME.getValue(), now)
                .putExtra(FocusWindowField.PROCESS_THRESHOLD.getValue(), 3000L);

        IBinder binder = Robolectric.buildService(CoreService.class, intent).create().get().onBind(intent);

        assertTrue(binder.queryLocalInterface("com.dalveren.luban.module.focuswindow.server.FocusWindowInterface")
                instanceof FocusWindowInterface);
        assertEquals(2, FocusWindowManager.INSTANCE.getKeyEventLimit());
        assertEquals(3, FocusWindowManager.INSTANCE.getKeyLimit());
        assertEquals(4, FocusWindowManager.INSTANCE.getTouchLimit());
        assertEquals(6000L, FocusWindowManager.INSTANCE.getResumeTimeoutMs());
        assertEquals(7000L, FocusWindowManager.INSTANCE.getPauseTimeoutMs());
        assertTrue(FocusWindowManager.INSTANCE.handler().hasMessages(1));
        assertEquals("session-1", app.getSharedPreferences("apm_focus_window", Context.MODE_PRIVATE)
                .getString("main_process_uuid", ""));
    }
}
