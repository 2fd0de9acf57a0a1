package com.dalveren.luban.module.focuswindow.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.Binding;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.luban.module.focuswindow.data.FocusWindowField;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The focus window's service, bound with the settings that the main process's FocusWindowClient puts in its intent. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CoreServiceTest {

    @Test
    public void bindingTakesTheClientsSettingsAndSchedulesTheColdLaunchCheck() {
        new Device().launch();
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
                .putExtra(FocusWindowField.PROCESS_TIME.getValue(), now)
                .putExtra(FocusWindowField.PROCESS_THRESHOLD.getValue(), 3000L);
        IBinder binder = Binding.bind(intent);
        assertTrue(binder.queryLocalInterface("com.dalveren.luban.module.focuswindow.server.FocusWindowInterface")
                instanceof FocusWindowInterface);
        assertEquals(2, FocusWindowManager.INSTANCE.getKeyEventLimit());
        assertEquals(3, FocusWindowManager.INSTANCE.getKeyLimit());
        assertEquals(4, FocusWindowManager.INSTANCE.getTouchLimit());
        assertEquals(6000L, FocusWindowManager.INSTANCE.getResumeTimeoutMs());
        assertEquals(7000L, FocusWindowManager.INSTANCE.getPauseTimeoutMs());
        assertTrue(FocusWindowManager.INSTANCE.handler().hasMessages(1));
        // where the service writes it (the application's own preferences are a cached snapshot)
        assertEquals("session-1", app.getBaseContext().getSharedPreferences("apm_focus_window", Context.MODE_PRIVATE)
                .getString("main_process_uuid", ""));
    }
}
