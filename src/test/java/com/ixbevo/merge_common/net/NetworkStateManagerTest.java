package com.ixbevo.merge_common.net;

import static org.junit.Assert.assertEquals;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The one network state manager, whose receiver comes with it, in the started app; a listener added as a TCP
 * channel adds itself when it starts (BaseTcpChannel, after sign-in).
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NetworkStateManagerTest {

    @Test
    public void aConnectivityBroadcastReachesTheListenersOfTheOneManager() {
        Device device = new Device();
        device.launch();
        AtomicInteger changes = new AtomicInteger();
        NetworkStateManager.getInstance().listeners.add(changes::incrementAndGet);

        device.step("broadcast android.intent.action.AIRPLANE_MODE");
        assertEquals(0, changes.get());
        device.step("broadcast android.net.conn.CONNECTIVITY_CHANGE");
        assertEquals(1, changes.get());
    }
}
