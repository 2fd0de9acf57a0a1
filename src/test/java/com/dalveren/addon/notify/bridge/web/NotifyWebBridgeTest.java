package com.dalveren.addon.notify.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.notify.bridge.NotifyBridge2;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyWebBridgeTest {

    @Test
    public void aTypedNotificationIsPassedOnAsAppEventAndDispatchAndAnUntypedOneIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        NotifyBridge2 bridge = Fakes.of(NotifyBridge2.class, (method, args) -> {
            seen.add(method + " " + (method.equals("dispatch") ? args[1] : args[0]));
            return null;
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        page.callJson(new NotifyWebBridge(app, bridge), "{\"notifyType\":\"cartChanged\",\"count\":2}");
        page.callJson(new NotifyWebBridge(app, bridge), "{\"count\":3}");

        assertEquals(List.of("notifyAppEvent cartChanged", "dispatch cartChanged"), seen);
    }
}
