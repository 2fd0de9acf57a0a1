package com.ixbevo.merge_common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.sdkv2.SdkHelper;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

// The app's manifest receivers (NetworkReceiver) get the same broadcasts and read the started app.
@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NetworkStateManagerTest {

    @Test
    public void aConnectivityBroadcastReachesTheListenersOfTheOneManager() {
        Application app = RuntimeEnvironment.getApplication();
        SdkHelper.application = app;
        AtomicInteger changes = new AtomicInteger();
        NetworkStateManager manager = NetworkStateManager.getInstance();
        assertSame(manager, NetworkStateManager.getInstance());
        manager.listeners.add(changes::incrementAndGet);

        app.sendBroadcast(new Intent("android.intent.action.AIRPLANE_MODE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, changes.get());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes.get());
    }
}
