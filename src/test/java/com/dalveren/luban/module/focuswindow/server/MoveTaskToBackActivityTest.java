package com.dalveren.luban.module.focuswindow.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoveTaskToBackActivityTest {

    @Test
    public void itRelaunchesTheAppFromItsLauncherScreenAndCloses() {
        MoveTaskToBackActivity page = Robolectric.buildActivity(MoveTaskToBackActivity.class).create().get();
        Intent started = shadowOf(page).getNextStartedActivity();

        assertEquals("com.renreren.login.integration.splash.SplashActivity", started.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
