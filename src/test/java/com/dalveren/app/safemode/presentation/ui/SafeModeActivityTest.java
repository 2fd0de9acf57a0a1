package com.dalveren.app.safemode.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.beeasy.toppay.R;
import com.dalveren.app.safemode.SafeModeManager;
import com.dalveren.app.safemode.data.dao.SafeModeDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeModeActivityTest {

    @Test
    public void enteringSafeModeClearsTheCrashCountAndRelaunchesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        SafeModeDao.initPreferences(app);
        SafeModeDao.preferences.edit().putInt("crashCount", 5).commit();
        SafeModeManager.crashCount = 5;

        SafeModeActivity activity = Robolectric.buildActivity(SafeModeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.spp_dialog_positive).performClick();

        assertEquals(0, SafeModeDao.preferences.getInt("crashCount", -1));
        assertEquals(Integer.MIN_VALUE, SafeModeManager.crashCount);
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertTrue(relaunch.getBooleanExtra("from_safe_mode", false));
        assertEquals("com.renreren.login.integration.splash.SplashActivity", relaunch.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
