package com.dalveren.dalnezo.auth.shpssdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;

import com.dalveren.dalnezo.auth.databinding.SppActivityAntiScamBinding;
import com.dalveren.dalnezo.auth.shpssdk.AntiAppInfo;
import com.dalveren.dalnezo.auth.shpssdk.SHPSUtil;
import com.ixbevo.basesdk.DalneZo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntiScamActivityTest {

    @Test
    public void theRiskyAppsFoundAreListedAndBackDoesNotLeave() {
        // The pay SDK's state once ShopeePayManager.init has run (its full init needs the app's trackers).
        DalneZo.Companion.getInstance().setContext(RuntimeEnvironment.getApplication());
        DalneZo.Companion.getInstance().setInitialized(true);
        // The risk list as the anti-scam check keeps it.
        SHPSUtil.INSTANCE.setRiskAppList(new ArrayList<>(Arrays.asList(
                new AntiAppInfo("Remote Desk", "com.remote.desk", "", "", ""),
                new AntiAppInfo("Screen Share", "com.screen.share", "", "", ""))));

        AntiScamActivity activity = Robolectric.buildActivity(AntiScamActivity.class).create().start().postCreate(null).get();

        SppActivityAntiScamBinding binding = (SppActivityAntiScamBinding) activity.getBinding();
        assertEquals("  Remote Desk\n  Screen Share", binding.exceptionApps.getText().toString());
        assertEquals(View.GONE, binding.exceptionBackToShopee.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
