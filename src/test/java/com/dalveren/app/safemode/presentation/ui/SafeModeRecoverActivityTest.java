package com.dalveren.app.safemode.presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dalveren.app.safemode.data.dao.SafeModeDao;
import com.dalveren.app.ui.webview.WebPageActivity_;
import com.dalveren.core.context.ContextGuard;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Under the app's own application: the screen reads the process and the app instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SafeModeRecoverActivityTest {

    /** A device starts the app in a new process each time; here the next test's app must again be the first. */
    @After
    public void endTheAppProcess() {
        ContextGuard.created.set(false);
    }

    @Test
    public void theRecoverScreenClearsTheCrashCountAndOpensTheIssueReportPage() {
        Application app = RuntimeEnvironment.getApplication();
        // MMKV keeps its data in native code that cannot load here: plain preferences hold the store.
        SafeModeDao.preferences = app.getSharedPreferences("safemode", 0);
        SafeModeDao.preferences.edit().putInt("crashCount", 4).putBoolean("latestAppVersion", false).commit();

        SafeModeRecoverActivity activity = Robolectric.buildActivity(SafeModeRecoverActivity.class).create().get();
        assertEquals(0, SafeModeDao.preferences.getInt("crashCount", -1));
        assertEquals(View.GONE, activity.updateShopee.getVisibility());
        assertEquals(View.VISIBLE, activity.loadingLayout.getVisibility());
        assertEquals(activity.resetShopee, activity.getSelectedButton());

        activity.reportIssue.performClick();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity_.class.getName(), report.getComponent().getClassName());
        assertEquals(activity.getReportUrl(), report.getStringExtra("url"));
        assertNotNull("the page is declared in the manifest", app.getPackageManager().resolveActivity(report, 0));
    }
}
