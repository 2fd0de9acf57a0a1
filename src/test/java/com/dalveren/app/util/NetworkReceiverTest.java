package com.dalveren.app.util;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalveren.app.manager.file.FileTransferManager;
import com.dalveren.core.context.ContextGuard;
import com.dalveren.react.testing.ShadowMMKV;
import com.renvemex.network.file.client.FileClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Under the app's own application: the receiver reads the user component. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
@SuppressWarnings("unchecked")
public class NetworkReceiverTest {

    /** A device starts the app in a new process each time; here the next test's app must again be the first. */
    @After
    public void endTheAppProcess() {
        ContextGuard.created.set(false);
    }

    @Test
    public void losingTheNetworkClosesTheFileTransferClients() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileClient client = new FileClient("127.0.0.1", 1);
        FileTransferManager.scheduler.transferClient.tasks.add(client);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && client.active; i++) {
            Thread.sleep(50);
        }

        assertFalse(client.active);
    }
}
