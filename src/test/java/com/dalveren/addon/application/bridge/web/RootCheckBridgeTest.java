package com.dalveren.addon.application.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.application.ApplicationInfoProvider;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RootCheckBridgeTest {

    @Test
    public void theRootCheckIsAnsweredAsOneOrZero() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicBoolean rooted = new AtomicBoolean(true);
        ApplicationInfoProvider provider = Fakes.of(ApplicationInfoProvider.class,
                (method, args) -> method.equals("isInstalled") ? rooted.get() : null);
        WebBridgeProbe page = new WebBridgeProbe(app);

        assertEquals(1, page.call(new RootCheckBridge(app, provider), null).get("status").getAsInt());
        rooted.set(false);
        assertEquals(0, page.call(new RootCheckBridge(app, provider), null).get("status").getAsInt());
    }
}
