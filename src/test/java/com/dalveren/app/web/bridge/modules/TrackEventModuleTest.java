package com.dalveren.app.web.bridge.modules;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import java.util.List;
import org.robolectric.shadows.ShadowLog;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TrackEventModuleTest {

    @Test
    public void thePagesEventGoesToTheAttributionTrackerWithItsValue() {
        new WebBridgeProbe().call("trackEvent", "{\"name\":\"topup_done\",\"value\":\"42\"}", 500);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppsFlyerLib");
        assertEquals("event topup_done {topup_done=42}", logs.get(logs.size() - 1).msg);
    }
}
