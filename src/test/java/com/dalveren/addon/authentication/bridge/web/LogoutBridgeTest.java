package com.dalveren.addon.authentication.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.authentication.AuthService;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoutBridgeTest {

    @Test
    public void aPageOnAScreenLogsTheUserOut() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        AuthService auth = Fakes.of(AuthService.class, (method, args) -> {
            calls.add(method);
            return null;
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        page.call(new LogoutBridge(app, auth), null);
        page.call(new LogoutBridge(activity, auth), null);

        assertEquals(List.of("logout"), calls);
    }
}
