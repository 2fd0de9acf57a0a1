package com.dalveren.app.web.bridge.modules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TrackEventModuleTest {

    @Test
    public void thePagesEventGoesToTheAttributionTrackerWithItsValues() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebBridgeProbe probe = new WebBridgeProbe(activity);
        TrackEventModule module = new TrackEventModule(activity);

        probe.callJson(module, "{\"name\":\"topup_done\",\"value\":\"42\"}");
        probe.callJson(module, "{\"name\":\"paid\",\"valueDict\":{\"amount\":\"10\"}}");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppsFlyerLib");
        assertEquals("event topup_done {topup_done=42}", logs.get(logs.size() - 2).msg);
        assertEquals("event paid {amount=10}", logs.get(logs.size() - 1).msg);
    }
}
