package com.dalveren.addon.notify.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.event.EventListener2;
import com.dalveren.sdk.event.JsonEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The page's notification reaches the app's listeners of that event name on the app's event emitter. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NotifyWebBridgeTest {

    @Test
    public void aTypedNotificationReachesTheAppsListenersOfItsName() throws InterruptedException {
        WebBridgeProbe page = new WebBridgeProbe();
        JsonEvent[] got = new JsonEvent[1];
        CountDownLatch done = new CountDownLatch(1);
        EventListener2 listener = event -> {
            got[0] = (JsonEvent) event;
            done.countDown();
        };
        SdkRegistry.getEventEmitter().addListener("cartChanged", listener);

        page.call("webNotify", "{\"notifyType\":\"cartChanged\",\"count\":2}", 300);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(2, got[0].payload.get("count").getAsInt());
        // The emitter holds its listeners weakly: the listener stays reachable until the page's event has come.
        Reference.reachabilityFence(listener);
    }
}
