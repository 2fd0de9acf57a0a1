package com.dalveren.addon.screen.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.WindowManager;

import com.dalveren.addon.screen.impl.ScreenControlImpl;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoLockBridgeTest {

    @Test
    public void turningAutoLockOffKeepsTheScreenOnAndTurningItOnAgainLetsItGo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoLockBridge bridge = new AutoLockBridge(activity, new ScreenControlImpl());
        WebBridgeProbe page = new WebBridgeProbe(activity);

        page.callJson(bridge, "{\"isEnabled\":false}");
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        page.callJson(bridge, "{\"isEnabled\":true}");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
